/*
 * Starts MainActivity through Robot with different launch intents and stored preferences, then
 * checks the first URL the WebView loads, the dialogs and activities that follow, and what is
 * written back to preferences. Several tests call start() more than once in one method; each call
 * creates a new activity, but all of them share the same preferences. Results of role requests are
 * fed back through the shadow's receiveResult, which lets the tests follow both the granted and
 * the refused path.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.CookieManager;

import ch.search.android.search.meteo.MeteoWidgetConfigureBackgroundLocation;
import ch.search.android.search.meteo.MeteoWidgetProviderFull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsTheStartUrlSetsTheCookieAndAsksToEnableDetection() {
        // A plain launcher start with nothing stored beforehand.
        MainActivity activity = start();
        assertEquals("https://search.example/", lastUrl(activity));
        // The WebView's user agent begins with the app's own USER_AGENT followed by "; ".
        assertTrue(webView(activity).getSettings().getUserAgentString().startsWith(SearchApp.USER_AGENT + "; "));
        assertFalse("neither Google's nor Huawei's services here", SearchApp.GMS_AVAILABLE || SearchApp.HMS);
        assertTrue(CookieManager.getInstance().getCookie("https://search.example/").contains("detectservice=1/1/0/0/1/0/0"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.prefs_confirm_detectservice_callscreening), shadowOf(dialog).getMessage().toString());
        // The startup counter goes from its default 0 to 1, so each start adds one.
        assertEquals(1, prefs().getInt(MainActivity.STARTUPCOUNT_KEY, 0));
        assertTrue("asked for the call-center list", prefs().getLong("callcenter_info_request_time", 0) > 0);
    }

    @Test
    public void startUrlComesFromTheStoredUrlElseFromTheLanguage() {
        prefs().edit().putString("startURL", "https://search.example/meteo/").commit();
        // A stored startURL takes precedence over everything else.
        assertEquals("https://search.example/meteo/", lastUrl(start()));
        prefs().edit().remove("startURL").putString("langoverride", "fr").commit();
        // Once startURL is removed, langoverride fr chooses the French index page.
        assertEquals("https://search.example/index.fr.html", lastUrl(start()));
    }

    @Test
    public void theTwentiethStartAsksForARating() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ch.search.android.search"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        // The market intent is registered so it resolves to an activity; the rating dialog is
        // expected only when a store can handle it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        // 19 is stored so this start, which adds one, makes the count 20.
        prefs().edit().putInt(MainActivity.STARTUPCOUNT_KEY, 19).putBoolean("anticallcenterconfirm", true).commit();
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.rateme_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void optionsMenuReloadsOpensInTheBrowserAndShowsTheSettings() {
        MainActivity activity = start();
        // Opens the current page, the start URL, outside the app.
        shadowOf(activity).clickMenuItem(R.id.menu_external_browser);
        Intent browser = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://search.example/", browser.getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertTrue(lastUrl(activity).startsWith("https://search.example/app/settings?detectservice="));
        shadowOf(activity).clickMenuItem(R.id.menu_reload);
        // Reload loads the current page again, which is now the settings page.
        assertTrue(lastUrl(activity).startsWith("https://search.example/app/settings?"));
    }

    @Test
    public void backToLiveForgetsTheDebugServerAndReloadsTheStartPage() {
        prefs().edit().putString("servertype", "dev").putString("debug_params", "x").commit();
        MainActivity activity = start();
        // servertype dev with debug_params x puts portal--x--dev into the start path.
        assertEquals("https://search.example/portal--x--dev/", lastUrl(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_backtolive);
        // Going back to live overwrites servertype with live and loads the plain start page.
        assertEquals("live", prefs().getString("servertype", null));
        assertEquals("https://search.example/", lastUrl(activity));
    }

    @Test
    public void backGoesBackInTheHistoryElseForgetsTheStartUrlAndCloses() {
        prefs().edit().putString("startURL", "https://search.example/tel/").commit();
        MainActivity activity = start();
        // With history available, back goes one page back and the activity stays open.
        shadowOf(webView(activity)).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView(activity)).setCanGoBack(false);
        // With no history left, back finishes the activity and removes the stored startURL, so the
        // next launch does not return to that page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNull(prefs().getString("startURL", null));
    }

    @Test
    public void receivedIntentsLoadTheirPages() {
        // Each start here is a separate activity; the comma in the geo coordinates is
        // percent-encoded as %2C in the map query.
        assertEquals("https://search.example/map/?geo=47.37%2C8.54", lastUrl(start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:47.37,8.54")))));
        // The searchch scheme is loaded as https with the same host, path and query.
        assertEquals("https://search.example/tel/?was=1", lastUrl(start(new Intent(Intent.ACTION_VIEW, Uri.parse("searchch://search.example/tel/?was=1")))));
        assertEquals("https://search.example/meteo/", lastUrl(start(new Intent(Intent.ACTION_VIEW).putExtra("shortcut", "meteo"))));
        Intent callNotification = new Intent().setData(Uri.parse("//tel/call_notification")).putExtra("num", "044 123 45 67");
        // The number extra is put into the tel query with spaces encoded as +, together with
        // singleasdetail=1.
        assertEquals("https://search.example/tel/?tel=044+123+45+67&singleasdetail=1", lastUrl(start(callNotification)));
        // A real widget id from the shadow AppWidgetManager is placed in the URI; the test expects
        // the place name from it to become plz_ort.
        int widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(MeteoWidgetProviderFull.class, R.layout.meteo_widget);
        assertEquals("https://search.example/meteo/?plz_ort=Bern", lastUrl(start(new Intent().setData(Uri.parse("//meteo/widget/true/" + widget + "/Bern/42")))));
        assertEquals("https://search.example/oev/connection?from=Bern", lastUrl(start(new Intent().setData(Uri.parse("//oev/connection?from=Bern")))));
    }

    @Test
    public void permissionIntentsAskTheUser() {
        // The notification-policy intent shows its explanation dialog and loads the settings page.
        MainActivity activity = start(new Intent().setData(Uri.parse("//app/getNotificationPolicyAccessPermissionFromUser")));
        assertEquals(activity.getString(R.string.notification_policy_dialog_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(lastUrl(activity).startsWith("https://search.example/app/settings?"));

        activity = start(new Intent().setData(Uri.parse("//app/getPhonePermissionsFromUser")));
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity = start(new Intent().setData(Uri.parse("//location_permission/1")));
        // The location intent requests fine location directly from the user.
        assertEquals("android.permission.ACCESS_FINE_LOCATION", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity = start(new Intent().setData(Uri.parse("//meteo_background_location_permission/1")));
        // The background-location intent opens the meteo background-location screen for a result.
        assertEquals(MeteoWidgetConfigureBackgroundLocation.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void grantedCallScreeningRoleEnablesDetectionAndReloadsTheSettings() {
        prefs().edit().putBoolean("detectservice", false).commit();
        MainActivity activity = start(new Intent().setData(Uri.parse("//app/getPhonePermissionsFromUser")));
        Intent roleRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The role is marked as held before the result arrives, so the activity's check after the
        // result sees it granted.
        shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(activity).receiveResult(roleRequest, Activity.RESULT_OK, null);
        // Detection was stored as off first, so the true value here can only come from the granted
        // role.
        assertTrue(prefs().getBoolean("detectservice", false));
        assertTrue(lastUrl(activity).startsWith("https://search.example/app/settings?detectservice=1"));
    }

    @Test
    public void refusedCallScreeningRoleFromTheSettingsDisablesDetection() {
        MainActivity activity = start(new Intent().setData(Uri.parse("//app/getPhonePermissionsFromUser")));
        Intent roleRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled role request from the settings turns off detection and anticallcenter.
        shadowOf(activity).receiveResult(roleRequest, Activity.RESULT_CANCELED, null);
        assertFalse(prefs().getBoolean("detectservice", true));
        assertFalse(prefs().getBoolean("anticallcenter", true));
    }

    @Test
    public void appTestAnswers85AndCloses() {
        Activity activity = Robolectric.buildActivity(AppTest.class).setup().get();
        // AppTest is expected to set result code 85 and finish as soon as it is set up.
        assertEquals(85, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
