/*
 * Configuration screen shown when a weather widget is placed, shared by the full and minimal
 * variants through the full flag. The user picks either the current location or a typed one, and
 * picks light, dark or system colours. Choosing the current location routes through
 * MeteoWidgetConfigureBackgroundLocation, and only its RESULT_OK leads on; a custom location goes
 * straight to performOk. performOk stores both choices under keys built from the variant prefix
 * and widget id, draws the widget once and returns RESULT_OK with the id; any other exit leaves
 * RESULT_CANCELED.
 */
package ch.search.android.search.meteo;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import ch.search.android.search.R;
import ch.search.android.search.permissions.LocationBackgroundPermission;
import ch.search.android.search.util.LangUtil;

public abstract class MeteoWidgetConfigure extends AppCompatActivity {


    /**
     * Request code that onActivityResult matches against the background location screen's result.
     */
    private static final int BACKGROUND_LOCATION_PERMISSION_REQUEST_ID = 1;

    /**
     * Set by the subclass constructor; selects the preference prefix and is passed to
     * updateAppWidget.
     */
    private boolean mFull;
    private Context mContext;
    private Activity mActivity;
    /**
     * Stays 0 when the launching intent carries no extras.
     */
    private int mAppWidgetId;

    private EditText customLocation;
    private RadioButton rbCurrentLocation;
    private RadioButton darkmodeLight;
    private RadioButton darkmodeDark;

    public MeteoWidgetConfigure(boolean full) {
        super();
        mFull = full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meteo_widget_configuration);
        WindowCompat.enableEdgeToEdge(getWindow());
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        mContext = this;
        mActivity = this;
        // Set first, so leaving by back or any path other than performOk reports a cancel, which
        // makes the host drop the new widget.
        setResult(RESULT_CANCELED);

        // get appWidgetId
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        customLocation = findViewById(R.id.meteo_widget_config_custom_location);
        // The text field starts disabled and not editable; only the custom-location button turns
        // it on, and the current-location button turns it off again.
        customLocation.setEnabled(false);
        customLocation.setInputType(InputType.TYPE_NULL);

        rbCurrentLocation = findViewById(R.id.meteo_widget_config_select_current_location);
        rbCurrentLocation.setOnClickListener(view -> {
            // A new MeteoWidgetBackgroundLocationPermission is created for this activity on each
            // click and is not kept.
            new MeteoWidgetBackgroundLocationPermission(mActivity);
            customLocation.setEnabled(false);
            customLocation.setInputType(InputType.TYPE_NULL);
        });
        RadioButton rbCustomLoction = findViewById(R.id.meteo_widget_config_select_custom_location);
        rbCustomLoction.setOnClickListener(view -> {
            customLocation.setEnabled(true);
            customLocation.setInputType(InputType.TYPE_CLASS_TEXT);
        });

        darkmodeLight = findViewById(R.id.meteo_widget_config_select_darkmode_light);
        darkmodeDark = findViewById(R.id.meteo_widget_config_select_darkmode_dark);

        Button button = findViewById(R.id.meteo_widget_config_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current location needs background location access, so that choice is
                // confirmed on a separate screen before anything is saved.
                if (rbCurrentLocation.isChecked()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeteoWidgetConfigureBackgroundLocation.class);
                    startActivityForResult(intent, BACKGROUND_LOCATION_PERMISSION_REQUEST_ID);
                } else {
                    performOk();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for this request code saves. A cancel keeps this screen open with
        // RESULT_CANCELED still set, so the user can choose again.
        switch (requestCode) {
            case BACKGROUND_LOCATION_PERMISSION_REQUEST_ID:
                switch (resultCode) {
                    case RESULT_OK:
                        performOk();
                    default:
                        break;
                }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // LocationBackgroundPermission returns true when it handled the result; otherwise the
        // default handling runs.
        if (!LocationBackgroundPermission.handleRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void performOk() {
        String saveLocation;
        // An empty string stores the choice of current location.
        if (rbCurrentLocation.isChecked()) {
            saveLocation = "";
        } else {
            saveLocation = customLocation.getText().toString();
        }
        LangUtil.ED("save location '" + saveLocation + "' for widget with id " + mAppWidgetId);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        SharedPreferences prefs = LangUtil.getPrefs(mContext);
        // Example: for the widget with id 42 this writes the key getPrefsPrefix(mFull)+"42" here
        // and getPrefsPrefix(mFull)+"darkmode_42" below.
        prefs.edit().putString(MeteoWidgetProvider.getPrefsPrefix(mFull) + mAppWidgetId, saveLocation).apply();
        String darkmodePreference;
        // Dark is checked first; with neither colour button checked, the widget follows the
        // system.
        if(darkmodeDark.isChecked()) {
            darkmodePreference = "dark";
        } else if(darkmodeLight.isChecked()) {
            darkmodePreference = "light";
        } else {
            darkmodePreference = "system";
        }
        prefs.edit().putString(MeteoWidgetProvider.getPrefsPrefix(mFull) + "darkmode_" + mAppWidgetId, darkmodePreference).apply();
        LangUtil.ED("darkmodePreference: ", darkmodePreference);
        // Draws the widget now with the saved location and this variant's flag.
        MeteoWidgetProvider.updateAppWidget(mContext, appWidgetManager, mAppWidgetId, saveLocation, mFull, true, 0);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // The result must carry the widget id for the host to accept the configuration.
        setResult(RESULT_OK, resultValue);
        finish();
    }

}
