/*
 * Drives the page's JS bridge directly and reads each answer back from the activity's last event.
 * setUp starts MainActivity, takes the AndroidAppInterface registered on its WebView, and clears
 * the queue of started activities. Each test sends commands through send, which asserts that
 * sl_app_send accepted the command and returns the event for reqId r1. Commands whose answer comes
 * later call sl_app_send directly, feed the activity a result, and only then read the event. The
 * commands covered are settings, zoom, offline HTML, screenshot and layout flags, the start URL,
 * settings screens, location, permissions, and the push token.
 */
package ch.search.android.search.util;

import static ch.search.android.search.Robot.lastEvent;
import static ch.search.android.search.Robot.nextStarted;
import static ch.search.android.search.Robot.prefs;
import static ch.search.android.search.Robot.start;
import static ch.search.android.search.Robot.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.Robot;
import ch.search.android.search.SearchApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The JS bridge as the page calls it: through the AndroidAppInterface that MainActivity registers,
 * each answer read from the event that triggerJsEvent hands to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAppInterfaceTest {
    /**
     * A fresh activity is started for each test in startApp. It is the target for lastEvent reads
     * and started-Intent checks.
     */
    private MainActivity activity;
    /**
     * Fetched by name from the WebView shadow, so it is the same object the page would call.
     */
    private AndroidAppInterface bridge;

    @Before
    public void startApp() {
        prefs().edit().putBoolean("anticallcenterconfirm", true).commit();
        activity = start();
        // The cast needs the WebView to have an interface registered under the name
        // "AndroidAppInterface" by the time start() returns.
        bridge = (AndroidAppInterface) shadowOf(webView(activity)).getJavascriptInterface("AndroidAppInterface");
        // Intents started during startup are dropped, so nextStarted only sees what the commands
        // start.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * The command name is the assertion message, so a refused command names itself. Every request
     * here uses reqId r1, so the answer read back is the event lastEvent finds for r1 after this
     * call.
     */
    private JSONObject send(String cmd, String request) throws Exception {
        assertTrue(cmd, bridge.sl_app_send(cmd, request));
        return lastEvent(activity, "r1");
    }

    private JSONObject send(String cmd) throws Exception {
        // This is for commands that need no arguments beyond the request id.
        return send(cmd, "{\"reqId\":\"r1\"}");
    }

    /**
     * Permissions are granted on the application shadow, so the bridge's permission checks see
     * them.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void settingsAndPageStateCommandsAnswerThePage() throws Exception {
        // With the detectservice pref off, detectserviceEnabled answers false. Call screening
        // counts as enabled only once the role is held, which is added further down.
        prefs().edit().putBoolean("detectservice", false).commit();
        assertFalse(send("detectserviceEnabled").getBoolean("payload"));
        assertTrue(send("anticallcenterEnabled").getBoolean("payload"));
        assertTrue(send("callScreeningServiceAvailable").getBoolean("payload"));
        assertFalse(send("callScreeningServiceEnabled").getBoolean("payload"));
        shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        assertTrue(send("callScreeningServiceEnabled").getBoolean("payload"));

        // The page zoom set to 150 is read back as 150, while getTextZoomOS still answers 100, so
        // the two are kept apart.
        send("setTextZoom", "{\"reqId\":\"r1\",\"zoom\":150}");
        assertEquals(150, send("getTextZoom").getJSONObject("payload").getInt("zoom"));
        assertEquals(100, send("getTextZoomOS").getJSONObject("payload").getInt("zoom"));

        // The stored HTML is readable both through the command and through the bridge's direct
        // getOfflineHTML method.
        send("setOfflineHTML", "{\"reqId\":\"r1\",\"html\":\"<p>offline</p>\"}");
        assertEquals("<p>offline</p>", send("getOfflineHTML").getJSONObject("payload").getString("html"));
        assertEquals("<p>offline</p>", bridge.getOfflineHTML());
        assertEquals("BuildType: release", send("about").getJSONObject("payload").getString("html"));

        send("disallowScreenshots");
        // FLAG_SECURE is one bit in the window flags, so each check masks it: set after
        // disallowScreenshots, cleared after allowScreenshots.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        send("allowScreenshots");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        // These commands have no reqId, so only the accepted return value is checked, plus the
        // resulting state.
        assertTrue(bridge.sl_app_send("setSwipeRefreshLayoutEnabled", "{\"enabled\":false}"));
        // The refresh layout's enabled state only shows after Robot.idle() has run the pending
        // work.
        ch.search.android.search.Robot.idle();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isEnabled());
        assertTrue(bridge.sl_app_send("setNativeInsets", "{\"nativeInsets\":true}"));
        assertTrue(bridge.areNotificationsEnabled(""));
    }

    @Test
    public void theStartUrlMustBeOnTheAppsHost() throws Exception {
        // A URL on the app's host is stored under startURL.
        send("setAppStartURL", "{\"reqId\":\"r1\",\"url\":\"https://www.search.example/meteo/\"}");
        assertEquals("https://www.search.example/meteo/", prefs().getString("startURL", null));
        // A URL on another host is refused: sl_app_send returns false and the stored URL stays as
        // it was.
        assertFalse(bridge.sl_app_send("setAppStartURL", "{\"reqId\":\"r2\",\"url\":\"https://other.example/\"}"));
        assertEquals("https://www.search.example/meteo/", prefs().getString("startURL", null));
        send("setAppStartURL", "{\"reqId\":\"r1\",\"url\":\"\"}");
        assertNull("an empty URL forgets the start URL", prefs().getString("startURL", null));
    }

    @Test
    public void settingsCommandsOpenTheirScreens() throws Exception {
        // openAppSettings answers the page with a payload and opens the application details
        // screen.
        assertTrue(send("openAppSettings").has("payload"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(activity).getAction());
        send("openGlobalLocationSettings");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(activity).getAction());
        send("openAppLocationSettings");
        // App location settings open through a URI whose host is location_permission, not through
        // a Settings action.
        assertEquals("location_permission", nextStarted(activity).getData().getHost());
        assertTrue(bridge.share("Title", "https://search.example/"));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());

        // The overdraw request first shows a dialog with overdraw_dialog_text instead of starting
        // an activity.
        send("getOverdrawPermission");
        assertEquals(activity.getString(R.string.overdraw_dialog_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The role request is started for a result. The answer to r1 only arrives after
        // receiveResult delivers RESULT_OK, so send cannot be used here.
        assertTrue(bridge.sl_app_send("requestCallScreeningService", "{\"reqId\":\"r1\"}"));
        Intent roleRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(roleRequest, Activity.RESULT_OK, null);
        assertTrue(lastEvent(activity, "r1").getBoolean("payload"));
    }

    @Test
    public void locationCommandsAnswerWithThePositionOrWhyThereIsNone() throws Exception {
        // Without a location permission, getCurrentPosition answers with an error object: code 1
        // and the location_denied text.
        JSONObject error = send("getCurrentPosition").getJSONObject("payload").getJSONObject("error");
        assertEquals(1, error.getInt("code"));
        assertEquals(activity.getString(R.string.location_denied), error.getString("message"));
        assertFalse(send("locationSettings").getJSONObject("payload").getBoolean("allowed"));

        // Once Robot.locate has set 47.37 and 8.54, both position commands answer with
        // coordinates. They are compared within 1e-9.
        Robot.locate(47.37, 8.54);
        JSONObject coords = send("getCurrentPosition").getJSONObject("payload").getJSONObject("position").getJSONObject("coords");
        assertEquals(47.37, coords.getDouble("latitude"), 1e-9);
        assertEquals(8.54, send("watchPosition").getJSONObject("payload").getJSONObject("position").getJSONObject("coords").getDouble("longitude"), 1e-9);
        assertTrue(send("clearWatch").has("payload"));
        assertTrue(send("locationSettings").getJSONObject("payload").getBoolean("allowed"));
    }

    @Test
    public void permissionCommandsAnswerGrantedOrNot() throws Exception {
        // Permissions are named by the page's own names, here "Location" and
        // "PhoneStatePermission". Granting READ_PHONE_STATE turns the second one true.
        assertFalse(send("hasPermission", "{\"reqId\":\"r1\",\"permission\":\"Location\"}").getBoolean("payload"));
        grant(Manifest.permission.READ_PHONE_STATE);
        assertTrue(send("hasPermission", "{\"reqId\":\"r1\",\"permission\":\"PhoneStatePermission\"}").getBoolean("payload"));

        // The request is answered only after onRequestPermissionsResult. With the first of the two
        // results granted and the second denied, the answer is true.
        assertTrue(bridge.sl_app_send("requestPermission", "{\"reqId\":\"r1\",\"permission\":\"Location\"}"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(lastEvent(activity, "r1").getBoolean("payload"));
    }

    @Test
    public void anUnknownPermissionNameIsAnError() throws Exception {
        // An unknown permission name gets an APP error, code 400, and a message naming it. An
        // empty name also gets 400.
        JSONObject failure = send("hasPermission", "{\"reqId\":\"r1\",\"permission\":\"Camera\"}");
        assertEquals("APP", failure.getString("errorType"));
        assertEquals(400, failure.getInt("errorCode"));
        assertEquals("unknown permission type: Camera", failure.getString("errorMessage"));
        assertEquals(400, send("requestPermission", "{\"reqId\":\"r1\",\"permission\":\"\"}").getInt("errorCode"));
    }

    @Test
    public void thePushTokenOfHuaweiServicesFailsWithoutThem() throws Exception {
        // HMS is a static flag, so finally sets it back to false even when the assertion fails.
        // Otherwise later tests would run with it set.
        SearchApp.HMS = true;
        try {
            assertEquals(400, send("getPNToken").getInt("errorCode"));
        } finally {
            SearchApp.HMS = false;
        }
    }
}
