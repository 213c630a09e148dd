/*
 * Sets up process-wide state when the application starts and offers static helpers used elsewhere.
 * onCreate probes Google and Huawei service availability, appends matching tags to USER_AGENT, and
 * sets the DEBUG and LOGGING flags. It then builds the shared Volley queue and RequestFactory with
 * the finished agent string. syncPushNotificationToken fetches a token from Firebase or HMS and
 * passes it to registerPushNotificationToken, which skips the request when a stored cache key
 * shows the server already holds the same token, agent and cookies. The static fields are filled
 * only in onCreate, so helpers that read them rely on it having run first.
 */
package ch.search.android.search;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import ch.search.android.search.util.LangUtil;
import ch.search.android.search.util.RequestFactory;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchApp extends Application {

    public static final int VERSIONCODE = 114;
    public static final String VERSION_NAME = "13.2";
    public static final String RELEASE_DATE = "24.11.2025";
    /**
     * Not final because onCreate appends service tags to it; code that reads it afterwards gets
     * the tagged agent.
     */
    public static String USER_AGENT = "search.ch/" + VERSION_NAME + " Android/" + Build.VERSION.RELEASE + "; " + Build.BRAND + ":" + Build.MODEL + "; Android-universal";

    /**
     * Filled in onCreate: DEBUG from the manifest debuggable flag, LOGGING also true when
     * BuildConfig.LOGGING is set, and SCREENSHOT always false.
     */
    public static boolean DEBUG;
    public static boolean LOGGING;
    public static boolean SCREENSHOT;
    public static final boolean ALWAYS_RUN_STARTUPCODE = false;

    /**
     * Passed as the app id to HmsInstanceId.getToken when fetching an HMS push token.
     */
    public static final String HMS_APP_ID = "YOUR_HMS_APP_ID";

    /**
     * Shared by the whole app; both are null until onCreate creates them.
     */
    public static RequestQueue mRequestQueue;
    public static RequestFactory mRequestFactory;

    /**
     * GMS_AVAILABLE is true whenever Google services are usable. HMS is true only when Huawei
     * services are usable and Google ones are not, so a device with both uses Firebase.
     */
    public static boolean GMS_AVAILABLE = false;
    public static boolean HMS = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // the result codes 3, 1 and 9 mean the respective services are disabled, missing or invalid
        boolean gmsMissing = Arrays.asList(ConnectionResult.SERVICE_DISABLED, ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_INVALID).contains(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this));
        boolean hmsMissing = Arrays.asList(3,1,9).contains(HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this));
        // Example: with both services present the agent gains "; GMS-available; HMS-available" and
        // HMS stays false; with only Huawei it gains "; HMS; HMS-available".
        if(!hmsMissing && gmsMissing) {
            USER_AGENT += "; HMS";
            HMS = true;
        }
        if(!gmsMissing) {
            USER_AGENT += "; GMS-available";
            GMS_AVAILABLE = true;
        }
        if(!hmsMissing) {
            USER_AGENT += "; HMS-available";
        }
        DEBUG = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        LOGGING = DEBUG || BuildConfig.LOGGING;
        SCREENSHOT = false;
        Log.i("search.ch", "starting up search.ch, version " + VERSION_NAME + ", debug: " + DEBUG + ", screenshot: " + (SCREENSHOT) + ", LOGGING: " + (LOGGING ? "true" : "false"));
        // registerPushNotificationToken adds to this queue, so the queue must exist before any
        // push sync.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // Built after all tags are appended, so requests from the factory carry the complete
        // agent.
        mRequestFactory = new RequestFactory(this, SearchApp.USER_AGENT);

        // detectUnsafeIntentLaunch exists only from Android 12, hence the version check;
        // non-debuggable builds skip the policy entirely.
        if (DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectUnsafeIntentLaunch()
                    .build());
        }
    }

    /**
     * From Android 8 on, background services are stopped, so the manifest's IncomingCallReceiver
     * follows the calls; before, DetectService does with its PhoneStateListener.
     */
    public static boolean useBroadcastReceiver() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Defaults to true, so detection stays on until the user turns the "detectservice" preference
     * off.
     */
    public static boolean isDetectServiceEnabled(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("detectservice", true);
    }


    /**
     * Example: a default agent "Mozilla/5.0 (Linux; Android 14) ..." becomes "search.ch/13.2
     * Android/...; (Linux; Android 14) ...". replace drops every "Mozilla/5.0 " occurrence, not
     * only a leading one.
     */
    public static void setWebViewUserAgent(WebView webview) {
        WebSettings settings = webview.getSettings();
        String userAgent = settings.getUserAgentString();
        userAgent = userAgent.replace("Mozilla/5.0 ", "");
        userAgent = SearchApp.USER_AGENT + "; " + userAgent;
        settings.setUserAgentString(userAgent.trim());
    }


    /**
     * test if device has phone function
     */
    public static boolean hasPhoneAbility(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = manager.getPhoneType();
        // Any type other than PHONE_TYPE_NONE, such as GSM or CDMA, counts as having phone
        // ability.
        if (phoneType != TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }
        return false;
    }

    public static boolean darkModeEnabled(Context context) {
        // Only the night bits of uiMode are compared, so both UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED give false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Firebase is used whenever Google services exist, and HMS only under the HMS flag; with
     * neither, nothing is fetched. Both paths end in registerPushNotificationToken, which decides
     * whether a request is needed.
     */
    public static void syncPushNotificationToken(Context context) {
        if (GMS_AVAILABLE) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // A failed fetch is only logged; nothing retries until this method is
                            // called again.
                            if (!task.isSuccessful()) {
                                LangUtil.ED("Fetching FCM registration token failed");
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            registerPushNotificationToken(context, token);
                        }
                    });
        } else if (HMS) {
            // HMS getToken blocks, so it runs on a new thread, and registerPushNotificationToken
            // is then called from that thread.
            new Thread(() -> {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(HMS_APP_ID, "HCM");
                    registerPushNotificationToken(context, token);
                } catch (ApiException e) {
                    LangUtil.EE(e, "Fetching HMS push token failed");
                }
            }).start();
        }
    }

    /**
     * The cache key joins the URL (which holds the device id and token), the agent, and the
     * myosotis and crustulum cookies when present. The request is sent only if that key differs
     * from the one stored after the last success.
     */
    public static void registerPushNotificationToken(Context context, String token) {
        LangUtil.ED("registerPushNotificationToken", token);
        String url = LangUtil.U(context, "//app/iapp.json", "cmd", "reg", "u", getUdid(context), "t", token);
        String cache_key = url + "|" + USER_AGENT;

        // include the currently stored cookies in the cache key
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies for the site's //lib path; when getCookie gives null, the key holds only URL and
        // agent.
        String cookie = cookieManager.getCookie(LangUtil.U(context, "//lib"));
        if (cookie != null) {
            String[] cookieNames = {"myosotis", "crustulum"};
            Pattern pCookie;
            Matcher mCookie;
            for (String name : cookieNames) {
                // Each pattern takes the name, '=' and the value up to the next ';'. Example:
                // cookie "x=1; myosotis=ab; crustulum=cd" adds "|myosotis=ab|crustulum=cd", always
                // in this fixed name order so the key stays stable.
                pCookie = Pattern.compile(name + "=[^;]+");
                mCookie = pCookie.matcher(cookie);
                if (mCookie.find()) {
                    cache_key += "|" + mCookie.group();
                }
            }
        }
        LangUtil.ED("push notification token sync cache key", cache_key);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The key always contains '|', so the empty default never matches and the first sync
        // always sends.
        String oldToken = sharedPref.getString("pushnotification_token_cache_key", "");
        if (cache_key.equals(oldToken)) {
            LangUtil.ED("server should be up-to-date, no need to sync push notification token");
            return;
        }

        // The key is stored only once the server has the registration, so a failed one is sent again.
        final String syncedKey = cache_key;
        mRequestQueue.add(mRequestFactory.getRequest(url, response -> {
            LangUtil.ED("token successfully synced");
            sharedPref.edit().putString("pushnotification_token_cache_key", syncedKey).apply();
        }));
    }

    /**
     * ANDROID_ID, sent as the u parameter that identifies the device to the server.
     */
    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
