/*
 * Exercises the WebViewClient and WebChromeClient that a started MainActivity installs by calling
 * their callbacks directly. Each check looks at whether a URL was consumed, which Intent was
 * started, what the WebView loads next and what lands in the default preferences. startApp gives
 * every test a fresh activity and empties its started-activity queue, so nextStarted only sees
 * what the link under test launched. Tests that change process-wide state, such as the default
 * time zone or SDK_INT, put it back in finally blocks so later tests run with the usual values.
 */
package ch.search.android.search;

import static ch.search.android.search.Robot.lastUrl;
import static ch.search.android.search.Robot.nextStarted;
import static ch.search.android.search.Robot.prefs;
import static ch.search.android.search.Robot.start;
import static ch.search.android.search.Robot.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.role.RoleManager;
import android.content.Intent;
import android.provider.CalendarContract;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import ch.search.android.search.util.AndroidAppInterface;
import ch.search.android.search.util.UpdateCallcenterReceiver;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The links the page opens, through the WebViewClient that MainActivity sets.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * Rebuilt for each test by startApp.
     */
    private MainActivity activity;
    /**
     * The client instance MainActivity set on its WebView, read back from the Robolectric shadow,
     * so the tests call the app's own link handling.
     */
    private WebViewClient client;

    @Before
    public void startApp() {
        // Committed before start() so the value is already stored while the activity is being
        // created; commit writes synchronously, unlike apply.
        prefs().edit().putBoolean("anticallcenterconfirm", true).commit();
        activity = start();
        client = shadowOf(webView(activity)).getWebViewClient();
        // Drops whatever the launch itself started, so the first nextStarted in a test returns
        // only the intent caused by the link it opened.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * True means the client handled the URL itself; false means the WebView goes on to load it.
     */
    private boolean open(String url) {
        return client.shouldOverrideUrlLoading(webView(activity), url);
    }

    /**
     * The URL doubles as the assertion message so a failure names the link; the returned intent is
     * null if nothing was started after the main looper idled.
     */
    private Intent opened(String url) {
        assertTrue(url, open(url));
        return nextStarted(activity);
    }

    @Test
    public void linksOpenTheirApps() {
        // A tel link becomes ACTION_DIAL with the same data, so the dialer opens with the number
        // rather than calling it.
        Intent dial = opened("tel:0441234567");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0441234567", dial.getDataString());

        // The chooser wraps an inner share intent whose EXTRA_TEXT is expected to be the start URL
        // that the activity loaded at launch.
        Intent share = opened("app://share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://search.example/", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Matched by its path and handed on with the GPX MIME type rather than being loaded as a
        // page.
        Intent gpx = opened("https://search.example/map/route/track.gpx?id=1");
        assertEquals("application/gpx+xml", gpx.getType());

        TimeZone deviceZone = TimeZone.getDefault();
        // With the default zone in New York, a conversion that used the device zone would give a
        // different instant; finally restores the zone even if opened fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Intent calendar;
        try {
            calendar = opened("https://search.example/kino/calendar.ics?start=2026-12-24%2020:00:00&end=2026-12-24%2022:00:00&summary=Film&description=Kino&url=https://search.example/kino/");
        } finally {
            TimeZone.setDefault(deviceZone);
        }
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        // Zurich is UTC+1 in December, so 20:00 there is 19:00 UTC; read as New York time (UTC-5)
        // it would be 01:00 UTC the next day, six hours off, which this check would catch.
        assertEquals("Zurich's time on a device elsewhere", ZonedDateTime.of(2026, 12, 24, 20, 0, 0, 0, ZoneId.of("Europe/Zurich")).toInstant().toEpochMilli(),
                calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The description and url parameters are joined with a newline into one description field.
        assertEquals("Kino\nhttps://search.example/kino/", calendar.getStringExtra(CalendarContract.Events.DESCRIPTION));

        Intent payment = opened("intent://pay#Intent;action=ch.twint.action.TWINT_PAYMENT;S.code=12345;end");
        assertEquals("12345", payment.getStringExtra("code"));

        // The link counts as handled, and the test expects the percent-decoded
        // browser_fallback_url to be loaded in the WebView in its place.
        assertTrue(open("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;S.browser_fallback_url=https%3A%2F%2Fsearch.example%2Fqr;end"));
        assertEquals("https://search.example/qr", lastUrl(activity));

        // A foreign domain is handed to another app as an intent carrying the same URL.
        Intent browser = opened("https://other.example/page");
        assertEquals("https://other.example/page", browser.getDataString());
    }

    @Test
    public void onlyOwnPagesGetTheLocation() {
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        // An array lets the lambdas store their results, since a lambda can only capture
        // effectively final locals.
        boolean[] allowed = new boolean[2];
        // The www host is treated as the app's own origin, while the foreign origin is refused.
        chrome.onGeolocationPermissionsShowPrompt("https://www.search.example", (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://other.example", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void ownPagesStayInTheAppUnlessTheirHostOrPathIsForTheBrowser() {
        // False means these own pages load inside the WebView; the next line confirms that neither
        // started an activity.
        assertFalse(open("https://search.example/tel/?was=pizza"));
        assertFalse(open("https://www.search.example/meteo/"));
        assertNull(nextStarted(activity));
        // Each of the following is consumed rather than loaded: two subdomains, the /r/ and /zh/s/
        // paths, and a .gpx file outside the route path.
        assertTrue(open("https://blog.search.example/post"));
        assertTrue(open("https://ad.search.example/x"));
        assertTrue(open("https://search.example/r/abc"));
        assertTrue(open("https://search.example/zh/s/abc"));
        assertTrue(open("https://search.example/map/download_track.gpx"));
    }

    @Test
    public void externalDomainsStayInTheAppWhileThePageAllowsThem() {
        ((AndroidAppInterface) shadowOf(webView(activity)).getJavascriptInterface("AndroidAppInterface"))
                .sl_app_send("temporarilyAllowExternalDomains", "{\"reqId\":\"r1\"}");
        // After the page sends temporarilyAllowExternalDomains through the JavaScript interface, a
        // foreign link loads in the WebView.
        assertFalse(open("https://other.example/login"));
        // Loading an own page is not consumed either, and it ends the allowance, so the same
        // foreign link is handled by the app again.
        assertFalse(open("https://search.example/"));
        assertTrue("an own page ends the allowance", open("https://other.example/login"));
    }

    @Test
    public void settingsLinksStoreTheSettingsAndReloadThem() {
        // Turning detectservice off also turns anticallcenter off, and the settings page is
        // reloaded with both values in its query.
        assertTrue(open("app://settings/set?detectservice=0"));
        assertFalse(prefs().getBoolean("detectservice", true));
        assertFalse("anticallcenter goes off with detectservice", prefs().getBoolean("anticallcenter", true));
        assertTrue(lastUrl(activity).startsWith("https://search.example/app/settings?detectservice=0&anticallcenter=0"));

        assertTrue(open("app://settings/set?detectservice_gravity=top"));
        assertEquals("top", prefs().getString("detectservice_gravity", null));
        // Storing a setting is expected to show a toast.
        assertTrue(ShadowToast.shownToastCount() > 0);

        // The camel-case serverType parameter is stored under the lowercase key servertype, and
        // callcenterdb_sql_time is reset to 0; the -1 default only shows up if the key is missing.
        assertTrue(open("app://settings/set?serverType=dev&debug_params=a.b"));
        assertEquals("dev", prefs().getString("servertype", null));
        assertEquals(0, prefs().getInt("callcenterdb_sql_time", -1));

        assertTrue(open("app://settings"));
        // With servertype dev and debug_params a.b, the path segment becomes app--a--b--dev, so
        // each dot-separated debug parameter is added with a "--" separator before the server
        // type.
        assertTrue(lastUrl(activity).startsWith("https://search.example/app--a--b--dev/settings?"));
    }

    @Test
    public void enablingDetectionOrCallCentersAsksForTheCallScreeningRole() {
        // Enabling detection starts the role request for a result, and enabling anticallcenter
        // does the same while also storing the flag.
        assertTrue(open("app://settings/set?detectservice=1"));
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertTrue(open("app://settings/set?anticallcenter=1"));
        assertTrue(prefs().getBoolean("anticallcenter", false));
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // The scheduled alarm's PendingIntent is unwrapped through its shadow to reach the intent
        // it would broadcast.
        Intent refresh = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("the call-center list is refreshed daily", UpdateCallcenterReceiver.class.getName(), refresh.getComponent().getClassName());
    }

    @Test
    public void withoutCallScreeningEnablingDetectionIsUndone() {
        // RoleManager only exists from API 29, so at 28 there is no call-screening role to ask
        // for; SDK_INT is set back to 35 in finally so other tests do not run at 28.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue(open("app://settings/set?detectservice=1"));
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 35);
        }
        // Without the role, the enable is rolled back in preferences and the settings page is
        // reloaded to show detectservice=0.
        assertFalse(prefs().getBoolean("detectservice", true));
        assertTrue(lastUrl(activity).startsWith("https://search.example/app/settings?detectservice=0"));
    }

    @Test
    public void ownSettingsAndAboutPagesAreCaught() {
        // A localized settings page is caught and reloaded with the current settings added as a
        // query.
        assertTrue(open("https://search.example/app/settings.fr.html"));
        assertTrue(lastUrl(activity).startsWith("https://search.example/app/settings.fr.html?detectservice="));
        assertTrue(open("https://search.example/app/about.de.html"));
        // The about page is reloaded with a release_date parameter added.
        assertEquals("https://search.example/app/about.de.html?release_date=24.11.2025", lastUrl(activity));
    }

    @Test
    public void anAddContactLinkWithoutIdIsCaughtAndDoesNothing() {
        // An empty id is still consumed, but no activity is started.
        assertTrue(open("app://tel/addcontact?id="));
        assertNull(nextStarted(activity));
    }

    @Test
    public void aLanguagePageSwitchesTheLanguage() {
        // The language page loads in the WebView (false), and its language code is saved both in
        // preferences and on the activity.
        assertFalse(open("https://search.example/index.it.html"));
        assertEquals("it", prefs().getString("langoverride", null));
        assertEquals("it", activity.langOverride);
    }

    @Test
    public void aFailedPageShowsTheOfflinePage() {
        // A minimal request for the main frame; the error test below needs getUrl and
        // isForMainFrame, while the other methods only satisfy the interface.
        WebResourceRequest request = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("https://search.example/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return null; }
        };
        WebResourceError error = new WebResourceError() {
            // ERROR_HOST_LOOKUP is the error WebView reports when a host name cannot be resolved.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        };
        client.onReceivedError(webView(activity), request, error);
        // The expected result is the English offline page from the app's assets rather than the
        // failed URL.
        assertEquals("file:///android_asset/disconnected_en.html", lastUrl(activity));
    }
}
