/*
 * Explains the background location permission needed by a widget that follows the current
 * location, and reports the outcome to MeteoWidgetConfigure. The screen shows whether the
 * permission is granted, offers a button to this app's system settings page, and enables OK only
 * while the permission is held. onResume rechecks the permission each time the screen comes back
 * to the front. So granting it in settings and returning updates the status, hides the
 * instructions and unlocks OK.
 */
package ch.search.android.search.meteo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ch.search.android.search.R;
import ch.search.android.search.permissions.LocationBackgroundPermission;

public class MeteoWidgetConfigureBackgroundLocation extends AppCompatActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meteo_widget_background_location_permission);
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        mContext = this;
        // The default result is a cancel, so back navigation returns RESULT_CANCELED just as the
        // cancel button does.
        setResult(RESULT_CANCELED);
        final Button buttonSettings = findViewById(R.id.app_settings_button);
        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI makes the settings action open this app's details page, where the
                // user can grant the permission.
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
            }
        });
        final Button buttonCancel = findViewById(R.id.meteo_widget_location_permission_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        final Button buttonOk = findViewById(R.id.meteo_widget_location_permission_ok);
        // OK is reachable only after onResume has seen the permission granted, since that is the
        // only place the button is enabled.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        TextView tvStatus = findViewById(R.id.background_location_permission_status);
        TextView tvDetail = findViewById(R.id.background_location_permission_instructions);
        Button buttonSettings = findViewById(R.id.app_settings_button);

        // Checked on every resume rather than once in onCreate, because the user may change the
        // permission in settings while this screen is in the background.
        boolean backgroundLocationPermissionAvailable = LocationBackgroundPermission.hasPermission(mContext);
        Button buttonOk = findViewById(R.id.meteo_widget_location_permission_ok);

        String status = getResources().getString(R.string.background_location_permission) + ": ";
        status += getResources().getString(backgroundLocationPermissionAvailable ? R.string.permission_granted : R.string.permission_not_granted);
        tvStatus.setText(status);
        // Green when granted and red otherwise; the instructions and settings button show only
        // while the permission is missing.
        tvStatus.setTextColor(backgroundLocationPermissionAvailable ? Color.rgb(0, 128, 0) : Color.rgb(255, 0, 0));
        tvDetail.setVisibility(backgroundLocationPermissionAvailable ? View.GONE : View.VISIBLE);
        buttonSettings.setVisibility(backgroundLocationPermissionAvailable ? View.GONE : View.VISIBLE);
        buttonOk.setEnabled(backgroundLocationPermissionAvailable);
        super.onResume();
    }
}
