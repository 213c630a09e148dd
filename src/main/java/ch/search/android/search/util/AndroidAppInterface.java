/*
 * Bridges a page running in a WebView to native Android features. The page calls sl_app_send with
 * a command name and a JSON request carrying reqId. Most commands answer through sendSuccess or
 * sendFailure, which pass a JSON message keyed by that reqId to the activity's triggerJsEvent.
 * Some of these answers come later, from a permission callback, a token task or the UI thread.
 * Location commands read the shared BestLocationListener, and watchPosition subscribes this object
 * as its observer while keeping the request id in watchPositionReq, so later fixes are pushed
 * under that id until clearWatch. A few methods are also exposed to JavaScript directly and return
 * plain values.
 */
package ch.search.android.search.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.SearchApp;
import ch.search.android.search.permissions.BasePermission;
import ch.search.android.search.permissions.LocationBackgroundPermission;
import ch.search.android.search.permissions.LocationPermission;
import ch.search.android.search.permissions.PhoneStatePermission;
import ch.search.android.search.permissions.PostNotificationPermission;
import ch.search.android.search.tel.CallScreeningService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.net.URI;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidAppInterface implements java.util.Observer {
    private final MainActivity activity;
    private final BestLocationListener locationListener;
    private final WebView webView;
    /**
     * Never shown and never changed, so its text zoom stays at the value a fresh WebView gets;
     * getTextZoomOS reports it, and setTextZoom on the visible view does not affect it.
     */
    private final WebView dummyWebView;
    /**
     * Request id of the active watchPosition call; update() sends each new fix under it and does
     * nothing while it is null or empty. Only one id is kept, so a second watchPosition replaces
     * the first.
     */
    private String watchPositionReq;
    private String watchSafeAreaReq;

    public AndroidAppInterface(
            MainActivity activity,
            BestLocationListener locationListener,
            WebView webView) {
        this.locationListener = locationListener;
        this.webView = webView;

        this.activity = activity;
        this.dummyWebView = new WebView(activity);
    }

    /**
     * Serialized by Gson into {"allowed":…,"enabled":…} as the locationSettings reply; the
     * permission callback may set allowed to true before that reply is sent.
     */
    private static class LocationSettingsResult {
        boolean allowed;
        boolean enabled;
    }

    /**
     * Checks permission first: without the location permission the code is 1. Otherwise the code
     * is 2, and the message tells a location mode switched off apart from a mode that is on but
     * has no fix yet. The message text is read from string resources.
     */
    private JSONObject buildErrorObject() throws JSONException {
        final JSONObject error = new JSONObject();

        int code;
        int message;
        if (!locationsAllowed()) {
            code = 1;
            message = R.string.location_denied;
        } else if (!locationsEnabled()) {
            code = 2;
            message = R.string.location_disabled;
        } else {
            code = 2;
            message = R.string.location_unavailable;
        }
        error.put("code", code);
        error.put("message", activity.getResources().getString(message));

        LangUtil.ED("getCurrentPosition() returned " + error);
        return error;
    }

    /**
     * Follows the shape of a browser Geolocation position: coords always carry latitude, longitude
     * and accuracy in meters, while altitude, heading and speed are added only when the fix has
     * them, so the page must treat those as optional. The provider name appears only in debug
     * builds. timestamp is Location.getTime, milliseconds since the epoch.
     */
    private JSONObject buildPositionObject(Location location) throws JSONException {
        final JSONObject coords = new JSONObject();
        coords.put("latitude", location.getLatitude());
        coords.put("longitude", location.getLongitude());
        coords.put("accuracy", location.getAccuracy());
        if (location.hasAltitude()) {
            coords.put("altitude", location.getAltitude());
        }
        if (location.hasBearing()) {
            coords.put("heading", location.getBearing());
        }
        if (location.hasSpeed()) {
            coords.put("speed", location.getSpeed());
        }
        if (SearchApp.DEBUG && !LangUtil.isEmpty(location.getProvider())) {
            coords.put("provider", location.getProvider());
        }

        final JSONObject position = new JSONObject();
        position.put("coords", coords);
        position.put("timestamp", location.getTime());

        LangUtil.ED("getCurrentPosition() returned " + position);
        return position;
    }

    /**
     * Reads the system-wide location mode rather than any single provider. If the setting cannot
     * be read, the mode stays 0, which equals LOCATION_MODE_OFF, so location counts as disabled.
     */
    private boolean locationsEnabled() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            // no location
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private boolean locationsAllowed() {
        return LocationPermission.hasPermission(activity);
    }

    /**
     * Called by BestLocationListener on the thread that delivered a better fix, and called
     * directly by watchPosition with null arguments. The argument is ignored and the listener's
     * stored best fix is read instead. The send is posted to the UI thread.
     */
    @Override
    public void update(java.util.Observable o, Object arg) {
        // Checked before posting, so no work is queued while no watch is active.
        if (LangUtil.isEmpty(watchPositionReq)) return;
        activity.runOnUiThread(() -> {
            Location location = locationListener.getLastKnownLocation();
            if (location != null) {
                try {
                    final JSONObject data = new JSONObject();
                    data.put("position", buildPositionObject(location));
                    sendSuccess("watchPosition", watchPositionReq, data);
                } catch (JSONException e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Returns false as soon as notifications are off for the whole app. Otherwise it looks up the
     * channel for the category, using push_notifications when the category is empty. A channel
     * that does not exist counts as enabled, so only a channel set to no importance gives false.
     */
    @JavascriptInterface
    public boolean areNotificationsEnabled(String category) {
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return false;
        }

        final String channelId = "ch.search.android.search." + (TextUtils.isEmpty(category) ? "push_notifications" : category);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        return (channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
    }

    /**
     * Opens this app's system details screen in a new task kept out of history and recents. The
     * boolean says whether an activity could be started, and sl_app_send turns it into a success
     * or failure reply.
     */
    @JavascriptInterface
    public boolean openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return LangUtil.startActivityIfPossible(activity, intent);
    }

    /**
     * Shows a system chooser to send the url as plain text with title as its subject. It returns
     * true once the chooser is launched, whatever the user then picks.
     */
    @JavascriptInterface
    public boolean share(String title, String url) {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share_via)));
        return true;
    }

    /**
     * Returns the HTML stored by setOfflineHTML, or an empty string when none is stored.
     */
    @JavascriptInterface
    public String getOfflineHTML() {
        return PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("offlineHTML", "");
    }

    /**
     * Turns any throwable into the error object the page receives. APPException keeps its own code
     * and message under type APP; anything else becomes general_error with code 0 and the
     * throwable's message. A null or empty message becomes Unknown Error, so errorMessage is
     * always non-empty.
     */
    public static JSONObject error2json(Throwable e) throws JSONException {
        String errorType = "general_error";
        int errorCode = 0;
        String errorMessage = e.getMessage();
        if (e instanceof APPException) {
            errorType = "APP";
            errorCode = ((APPException) e).errorCode;
            errorMessage = ((APPException) e).errorMessage;
        }
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = "Unknown Error";
        }

        JSONObject ret = new JSONObject();
        ret.put("errorType", errorType);
        ret.put("errorCode", errorCode);
        ret.put("errorMessage", errorMessage);
        return ret;
    }

    public void sendSuccess(String cmd, String reqId) throws JSONException {
        sendSuccess(activity, cmd, reqId, null);
    }

    public void sendSuccess(String cmd, String reqId, Object payload) throws JSONException {
        sendSuccess(activity, cmd, reqId, payload);
    }

    /**
     * Every success wraps its data under a payload key and reaches the page through triggerJsEvent
     * keyed by reqId.
     */
    public static void sendSuccess(MainActivity activity, String cmd, String reqId, Object payload) throws JSONException {
        JSONObject ret = new JSONObject();
        if (payload instanceof JSONObject) {
            ret.put("payload", payload);
            activity.triggerJsEvent(reqId, ret.toString());
        } else {
            // non-JSON payloads are serialized with Gson and spliced in place of the placeholder
            Gson gson = new Gson();
            ret.put("payload", "{{PAYLOAD}}");
            // For example, a Zoom of 120 turns {"payload":"{{PAYLOAD}}"} into
            // {"payload":{"zoom":120}}. A Boolean true gives {"payload":true}, and a null payload
            // gives {"payload":{}}.
            String json = ret.toString().replace("\"{{PAYLOAD}}\"", payload == null ? "{}" : gson.toJson(payload));
            activity.triggerJsEvent(reqId, json);
        }
    }

    /**
     * Reports a generic APPException with code 400, used where a command fails with no more
     * specific cause.
     */
    public void sendFailure(String cmd, String reqId) throws JSONException {
        sendFailure(activity, cmd, reqId, new APPException(400, "unknown error"));
    }

    /**
     * Hands the object from error2json to triggerJsEvent as a JSONObject, without the payload
     * wrapper that successes use.
     */
    public static void sendFailure(MainActivity activity, String cmd, String reqId, Throwable e) throws JSONException {
        activity.triggerJsEvent(reqId, error2json(e));
    }

    public interface OnRequestPosition {
        void sendPosition(WebView webView, String reqId);
    }

    /**
     * Single entry point for page commands; the request must be a JSON object string, and reqId
     * and permission default to empty strings. It returns true for handled commands, even those
     * answered with a failure. It returns false for invalid JSON, for a reply that cannot be
     * built, for an unknown cmd, or for a start URL whose host is rejected.
     */
    @JavascriptInterface
    public boolean sl_app_send(String cmd, String req) {
        LangUtil.ED("sl_app_send", cmd, req);
        try {
            JSONObject data = new JSONObject(req);
            LangUtil.ED("request: " + data.toString());

            // Holds the offline HTML, the start URL and the detectservice and anticallcenter
            // switches read below.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            final String reqId = data.optString("reqId", "");
            final String perm = data.optString("permission", "");

            switch (cmd) {
                // Refreshes the listener from each provider's cached fix before reading it, so a
                // fix can be returned without waiting for a new update. Both outcomes are sent as
                // success replies, whose payload holds either position or error. JSON errors are
                // swallowed, and the command still counts as handled.
                case "getCurrentPosition": {
                    locationListener.updateLastKnownLocation();
                    Location location = locationListener.getLastKnownLocation();

                    try {
                        JSONObject ret = new JSONObject();
                        if (location != null) {
                            ret.put("position", buildPositionObject(location));
                            sendSuccess(cmd, reqId, ret);
                        } else {
                            ret.put("error", buildErrorObject());
                            sendSuccess(cmd, reqId, ret);
                        }
                    } catch (JSONException e) {
                        // ignore
                    }
                    return true;
                }
                case "hasPermission": {
                    // Maps the page's permission name to a permission class, and answers an
                    // unknown name with a 400 failure. The success payload is the boolean from
                    // hasMandatoryPermission, which Gson writes as true or false.
                    BasePermission permission = null;
                    switch (perm) {
                        case "PostNotification":
                            permission = new PostNotificationPermission(activity);
                            break;
                        case "PhoneStatePermission":
                            permission = new PhoneStatePermission(activity);
                            break;
                        case "LocationBackground":
                            permission = new LocationBackgroundPermission(activity);
                            break;
                        case "Location":
                            permission = new LocationPermission(activity);
                            break;
                        default:
                            sendFailure(activity, cmd, reqId, new APPException(400, "unknown permission type: " + perm));
                            return true;
                    }
                    sendSuccess(cmd, reqId, permission.hasMandatoryPermission(activity));
                    return true;
                }
                // Uses the same name mapping as hasPermission. The reply comes from runAfter's
                // callback, true on acceptance and false on denial, and may arrive long after this
                // method has returned.
                case "requestPermission": {
                    BasePermission permission = null;
                    switch (perm) {
                        case "PostNotification":
                            permission = new PostNotificationPermission(activity);
                            break;
                        case "PhoneStatePermission":
                            permission = new PhoneStatePermission(activity);
                            break;
                        case "LocationBackground":
                            permission = new LocationBackgroundPermission(activity);
                            break;
                        case "Location":
                            permission = new LocationPermission(activity);
                            break;
                        default:
                            sendFailure(activity, cmd, reqId, new APPException(400, "unknown permission type: " + perm));
                            return true;
                    }
                    permission.runAfter(activity, new BasePermission.OnPermissionCallback() {
                        @Override
                        public void onPermissionsAccepted() {
                            try {
                                sendSuccess(cmd, reqId, true);
                            } catch (JSONException e) {
                                // ignore
                            }
                        }

                        @Override
                        public void onPermissionsDenied() {
                            try {
                                sendSuccess(cmd, reqId, false);
                            } catch (JSONException e) {
                                // ignore
                            }
                        }
                    });
                    return true;
                }
                // Defaults to true when the flag is missing; the change is applied on the UI
                // thread.
                case "setNativeInsets":
                    boolean nativeInsets = data.optBoolean("nativeInsets", true);
                    activity.runOnUiThread(() -> {
                        activity.setNativeInsets(nativeInsets);
                    });
                    return true;
                // The new reqId replaces any older one. Observable.addObserver ignores an observer
                // already added, so repeated calls do not multiply updates. Without a fix yet, an
                // error payload is sent under the same id and the watch stays active for later
                // fixes; with a fix, the current one is sent at once through update.
                case "watchPosition":
                    watchPositionReq = reqId;
                    locationListener.addObserver(this);
                    if (locationListener.getLastKnownLocation() == null) {
                        try {
                            JSONObject ret = new JSONObject();
                            ret.put("error", buildErrorObject());
                            sendSuccess(cmd, watchPositionReq, ret);
                        } catch (JSONException e) {
                            // ignore
                        }
                    } else {
                        this.update(null, null);
                    }
                    return true;
                case "clearWatch":
                    // Removing the observer stops further update calls, and clearing the id makes
                    // update return early.
                    locationListener.deleteObserver(this);
                    watchPositionReq = null;
                    sendSuccess(cmd, reqId);
                    return true;
                case "openAppSettings":
                    if (openAppSettings()) {
                        sendSuccess(cmd, reqId);
                    } else {
                        sendFailure(cmd, reqId);
                    }
                    return true;
                case "openGlobalLocationSettings":
                    // Opens the system location source screen built by
                    // globalLocationSettingsIntent; the reply says whether it could be started.
                    if (LangUtil.startActivityIfPossible(activity, globalLocationSettingsIntent())) {
                        sendSuccess(cmd, reqId);
                    } else {
                        sendFailure(cmd, reqId);
                    }
                    return true;
                case "setTextZoom":
                    // Zoom is a percentage with 100 as the default when the request has none, so
                    // 150 makes page text half again as large. The reply is sent only after the
                    // setting is applied on the UI thread.
                    int zoom = data.optInt("zoom", 100);
                    activity.runOnUiThread(() -> {
                        webView.getSettings().setTextZoom(zoom);
                        try {
                            sendSuccess(cmd, reqId);
                        } catch (JSONException e) {
                            // ignore
                        }
                    });
                    return true;
                case "getTextZoom":
                    // Reads the setting on the UI thread and replies with {"zoom":n}.
                    activity.runOnUiThread(() -> {
                        int textZoom = webView.getSettings().getTextZoom();
                        try {
                            sendSuccess(cmd, reqId, new Zoom(textZoom));
                        } catch (JSONException e) {
                            // ignore
                        }
                    });
                    return true;
                case "getTextZoomOS":
                    // Gives the same reply shape, but reads from the dummy view, so the value is
                    // unaffected by setTextZoom.
                    activity.runOnUiThread(() -> {
                        int textZoom = dummyWebView.getSettings().getTextZoom();
                        try {
                            sendSuccess(cmd, reqId, new Zoom(textZoom));
                        } catch (JSONException e) {
                            // ignore
                        }
                    });
                    return true;
                case "detectserviceEnabled":
                    // Both switches count as on until a value has been stored.
                    sendSuccess(cmd, reqId, prefs.getBoolean("detectservice", true));
                    return true;
                case "anticallcenterEnabled":
                    sendSuccess(cmd, reqId, prefs.getBoolean("anticallcenter", true));
                    return true;
                case "allowScreenshots":
                    // FLAG_SECURE changes on the UI thread while the reply is sent at once, so the
                    // reply can reach the page before the window flag has changed.
                    activity.runOnUiThread(() -> {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    });
                    sendSuccess(cmd, reqId);
                    return true;
                case "disallowScreenshots":
                    activity.runOnUiThread(() -> {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    });
                    sendSuccess(cmd, reqId);
                    return true;
                case "getPNToken":
                    // Firebase Cloud Messaging is used when GMS is available, otherwise the HMS
                    // token; the payload is {"token":…}. The Firebase path replies later from its
                    // completion listener, while the HMS call runs here and replies directly,
                    // answering an ApiException with a generic failure.
                    final PNTokenResult token = new PNTokenResult();

                    if (SearchApp.GMS_AVAILABLE) {
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            LangUtil.ED("Fetching FCM registration token failed");
                                            try {
                                                sendFailure(cmd, reqId);
                                            } catch (JSONException e) {
                                                // ignore
                                            }
                                            return;
                                        }

                                        token.token = task.getResult();
                                        // If the token reply cannot be built, a generic failure is
                                        // sent so the page still gets an answer.
                                        try {
                                            sendSuccess(cmd, reqId, token);
                                        } catch (JSONException e) {
                                            try {
                                                sendFailure(cmd, reqId);
                                            } catch (JSONException e1) {
                                                // ignore
                                            }
                                        }
                                    }
                                });
                    } else if (SearchApp.HMS) {
                        try {
                            token.token = HmsInstanceId.getInstance(activity.getApplicationContext()).getToken(SearchApp.HMS_APP_ID, "HCM");
                            sendSuccess(cmd, reqId, token);
                        } catch (ApiException e) {
                            sendFailure(cmd, reqId);
                        }
                    }
                    return true;
                case "setAppStartURL":
                    // An empty url deletes the stored start URL. Otherwise the URL must parse, and
                    // its host must equal the allowed domain or end with a dot followed by it; the
                    // dot keeps a host that merely ends with the same letters from passing. A
                    // rejected host returns false before any reply, and a parse error is answered
                    // with a failure.
                    try {
                        String startURL = data.optString("url", "");
                        if (LangUtil.isEmpty(startURL)) {
                            prefs.edit().remove("startURL").apply();
                        } else {
                            URI uri = new URI(startURL);
                            String host = LangUtil.valOrEmpty(uri.getHost());
                            if (!host.equals("search.example") && !host.endsWith(".search.example")) return false;

                            prefs.edit().putString("startURL", startURL).apply();
                        }
                        sendSuccess(cmd, reqId);
                    } catch (Exception e) {
                        sendFailure(cmd, reqId);
                    }
                    return true;
                case "about":
                    // Replies with a fixed build type string in the {"html":…} shape.
                    sendSuccess(cmd, reqId, new Html("BuildType: release"));
                    return true;
                case "temporarilyAllowExternalDomains":
                    // Only sets the activity's public flag and replies; this class never resets
                    // it.
                    activity.temporarilyAllowExternalDomains = true;
                    sendSuccess(cmd, reqId);
                    return true;
                case "getOfflineHTML":
                    // Reads the same stored value as the getOfflineHTML bridge method, but
                    // delivers it as an {"html":…} reply event.
                    final String storedHTML = prefs.getString("offlineHTML", "");
                    sendSuccess(cmd, reqId, new Html(storedHTML));
                    return true;
                case "setOfflineHTML":
                    // A missing html field stores an empty string, which reads back the same as
                    // nothing stored.
                    final String offlineHTML = data.optString("html", "");
                    prefs.edit().putString("offlineHTML", offlineHTML).apply();
                    sendSuccess(cmd, reqId);
                    return true;
                case "setSwipeRefreshLayoutEnabled":
                    boolean enabled = data.optBoolean("enabled", true);
                    activity.runOnUiThread(() -> {
                        activity.setSwipeRefreshLayoutEnabled(enabled);
                    });
                    return true;
                case "requestCallScreeningService":
                    // cmd and reqId are passed to the activity, and no reply is sent from here.
                    activity.requestCallScreeningRoleAppInterface(cmd, reqId);
                    return true;
                case "getOverdrawPermission":
                    // Replies with success right away, whatever the outcome of the request made
                    // through CallScreeningService.
                    CallScreeningService.getOverdrawPermissionFromUser(activity, true);
                    sendSuccess(cmd, reqId);
                    return true;
                case "callScreeningServiceAvailable": {
                    // Both replies carry a boolean computed by CallScreeningService.
                    sendSuccess(cmd, reqId, CallScreeningService.callScreeningServiceAvailable(activity));
                    return true;
                }
                case "callScreeningServiceEnabled": {
                    sendSuccess(cmd, reqId, CallScreeningService.callScreeningServiceEnabled(activity));
                    return true;
                }
                case "openAppLocationSettings":
                    // Sends MainActivity an intent whose data path starts with
                    // location_permission; the reply says only whether it could be started.
                    Intent locationPermissionIntent = new Intent(activity, MainActivity.class);
                    // random path segment keeps each intent distinct
                    locationPermissionIntent.setData(Uri.parse("//location_permission/" +
                            new Random().nextInt(1000000)));
                    locationPermissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (LangUtil.startActivityIfPossible(activity, locationPermissionIntent)) {
                        sendSuccess(cmd, reqId);
                    } else {
                        sendFailure(cmd, reqId);
                    }
                    return true;
                case "locationSettings": {
                    // Reports whether location is on system-wide and permitted for the app. When
                    // want is true and permission is missing, the user is asked and the reply
                    // waits for the answer; on acceptance, allowed becomes true and the listener
                    // registers for updates before replying. In every other case, the current
                    // state is sent at once, for example {"allowed":true,"enabled":false} when the
                    // mode is off.
                    try {
                        final LocationSettingsResult res = new LocationSettingsResult();
                        res.enabled = locationsEnabled();
                        res.allowed = locationsAllowed();

                        boolean want = false;
                        try {
                            want = data.optBoolean("want", false);
                        } catch (Exception e) {
                            // ignore
                        }
                        if (want && (!res.allowed || !res.enabled)) {
                            if (!res.allowed) {
                                LangUtil.ED("asking user to enable location permission");
                                new LocationPermission(activity).runAfter(activity, new BasePermission.OnPermissionCallback() {
                                    @Override
                                    public void onPermissionsAccepted() {
                                        LangUtil.ED("accepted");
                                        res.allowed = true;
                                        locationListener.register();
                                        try {
                                            sendSuccess(cmd, reqId, res);
                                        } catch (JSONException e) {
                                            // ignore
                                        }
                                    }

                                    @Override
                                    public void onPermissionsDenied() {
                                        try {
                                            sendSuccess(cmd, reqId, res);
                                        } catch (JSONException e) {
                                            // ignore
                                        }
                                    }
                                });
                            } else {
                                sendSuccess(cmd, reqId, res);
                            }
                        } else {
                            sendSuccess(cmd, reqId, res);
                        }
                        return true;
                    } catch (Exception e) {
                        // Any error, including one thrown while starting the permission request,
                        // becomes a generic failure.
                        sendFailure(cmd, reqId);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            return false;
        }

        // Reached only when cmd matches no case.
        return false;
    }

    /**
     * Gson writes this as {"token":…}; a null token leaves the field out, since Gson skips null
     * fields by default.
     */
    private static class PNTokenResult {
        String token;
    }

    /**
     * Gson shape of the text zoom replies, for example {"zoom":120}.
     */
    private static class Zoom {
        public int zoom;

        public Zoom(int zoom) {
            this.zoom = zoom;
        }
    }

    /**
     * Gson shape {"html":…} used by the about and getOfflineHTML replies.
     */
    private static class Html {
        public String html;

        public Html(String html) {
            this.html = html;
        }
    }

    /**
     * Opens the system location source settings in a new task kept out of history and recents,
     * like openAppSettings.
     */
    private Intent globalLocationSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }
}
