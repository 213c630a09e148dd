/*
 * Drives the meteo widget configuration screens for the full and minimal widget variants and the
 * background-location screen between them. Each test first creates a real widget id through the
 * shadow AppWidgetManager and passes it in the launch intent, as the launcher would. The tests
 * check the stored place and dark-mode keys per widget id, the result intent and finishing, and
 * the order of the location permission requests. The current-location choice is only saved once
 * the background-location screen returns RESULT_OK.
 */
package ch.search.android.search.meteo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ch.search.android.search.R;
import ch.search.android.search.util.LangUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MeteoWidgetConfigureTest {

    private static <T extends MeteoWidgetConfigure> T configure(Class<T> variant, int widget) {
        // EXTRA_APPWIDGET_ID tells the screen which widget it configures, and it is echoed in the
        // result.
        return Robolectric.buildActivity(variant, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)).setup().get();
    }

    private static int widget(Class<? extends MeteoWidgetProvider> provider) {
        // Returns a new id bound to the given provider class.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(provider, R.layout.meteo_widget);
    }

    private static SharedPreferences prefs() {
        // Read through LangUtil.getPrefs, the store where the tests expect the widget settings.
        return LangUtil.getPrefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNamedPlaceAndDarkModeAreStoredAndTheWidgetIsPlaced() {
        int widget = widget(MeteoWidgetProviderFull.class);
        MeteoWidgetConfigureFull activity = configure(MeteoWidgetConfigureFull.class, widget);
        activity.findViewById(R.id.meteo_widget_config_select_custom_location).performClick();
        ((EditText) activity.findViewById(R.id.meteo_widget_config_custom_location)).setText("Bern");
        activity.findViewById(R.id.meteo_widget_config_select_darkmode_dark).performClick();
        activity.findViewById(R.id.meteo_widget_config_submit).performClick();

        // Keys combine the variant, the setting and the widget id, for example meteo_widget_full_
        // followed by the id.
        assertEquals("Bern", prefs().getString("meteo_widget_full_" + widget, null));
        assertEquals("dark", prefs().getString("meteo_widget_full_darkmode_" + widget, null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the same widget id, which is what AppWidgetManager expects
        // from a configuration activity.
        assertEquals(widget, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCurrentLocationPassesTheBackgroundLocationScreenFirst() {
        int widget = widget(MeteoWidgetProviderMinimal.class);
        MeteoWidgetConfigureMinimal activity = configure(MeteoWidgetConfigureMinimal.class, widget);
        int[] firstChoice = new int[2];
        activity.findViewById(R.id.meteo_widget_config_select_current_location).getLocationInWindow(firstChoice);
        // The first choice's top edge in the window must be at or below the action bar height, so
        // the bar does not cover it.
        assertTrue(firstChoice[1] >= activity.getSupportActionBar().getHeight());
        // Submitting with the default current-location choice opens the background-location screen
        // for a result, and nothing is stored yet.
        activity.findViewById(R.id.meteo_widget_config_submit).performClick();
        Intent gate = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MeteoWidgetConfigureBackgroundLocation.class.getName(), gate.getComponent().getClassName());
        assertFalse(prefs().contains("meteo_widget_minimal_" + widget));

        shadowOf(activity).receiveResult(gate, Activity.RESULT_OK, null);
        // After RESULT_OK the current location is stored as an empty place name, and dark mode
        // falls back to system.
        assertEquals("", prefs().getString("meteo_widget_minimal_" + widget, null));
        assertEquals("system", prefs().getString("meteo_widget_minimal_darkmode_" + widget, null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theBackgroundLocationScreenLetsPassOnlyWithThePermission() {
        ActivityController<MeteoWidgetConfigureBackgroundLocation> controller = Robolectric.buildActivity(MeteoWidgetConfigureBackgroundLocation.class).setup();
        MeteoWidgetConfigureBackgroundLocation activity = controller.get();
        Button ok = activity.findViewById(R.id.meteo_widget_location_permission_ok);
        // Without background location the OK button stays disabled and the status text ends with
        // the not-granted string.
        assertFalse(ok.isEnabled());
        assertTrue(((TextView) activity.findViewById(R.id.background_location_permission_status)).getText().toString().endsWith(activity.getString(R.string.permission_not_granted)));
        activity.findViewById(R.id.app_settings_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Pausing and resuming makes the screen check the permissions again after they were
        // granted in settings.
        controller.pause().resume();
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingTheCurrentLocationAsksForLocationThenForBackgroundLocation() {
        MeteoWidgetConfigureFull activity = configure(MeteoWidgetConfigureFull.class, widget(MeteoWidgetProviderFull.class));
        activity.findViewById(R.id.meteo_widget_config_select_current_location).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.meteo_widget_location_permission), shadowOf(dialog).getMessage().toString());
        // Confirming the explanation dialog leads to the permission request; idling lets anything
        // posted to the main looper run first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest foreground = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, foreground.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // new int[2] is two zeros, and 0 is PERMISSION_GRANTED, so both foreground permissions are
        // reported as granted.
        activity.onRequestPermissionsResult(foreground.requestCode, foreground.requestedPermissions, new int[2]);
        assertArrayEquals("alone, or Android ignores it", new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
