/*
 * Static helpers that the tests share: reading preferences, launching MainActivity through a
 * Robolectric ActivityController, finding its WebView, and reading what the WebView and the
 * activity did. Readers that look at results (lastUrl, nextStarted, lastEvent) idle the main
 * looper first, so work the app posted to it has run before anything is read. locate prepares a
 * granted location permission and a last known GPS fix before a screen is started.
 */
package ch.search.android.search;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's screens as Android does and reads what the page and the user get.
 */
public final class Robot {
    private Robot() {}

    public static SharedPreferences prefs() {
        // The default shared preferences of the test application, the file the tests seed before
        // start() and read afterwards.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Grants the location permission and puts the device at that place.
     */
    public static void locate(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time so the fix looks recent.
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static MainActivity start() {
        // The same action and category that a home-screen launch uses.
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its first page load has
        // already been requested on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    public static String lastUrl(Activity activity) {
        idle();
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The data of the last event that triggerJsEvent handed to the page, checked to be for reqId.
     */
    public static JSONObject lastEvent(Activity activity, String reqId) throws JSONException {
        idle();
        String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        String prefix = "window.$ && $(window).triggerHandler(\"" + reqId + "\", ";
        if (js == null || !js.startsWith(prefix)) {
            throw new AssertionError("no event " + reqId + " but: " + js);
        }
        // Drops the prefix and the final character, the closing parenthesis of the triggerHandler
        // call.
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }
}
