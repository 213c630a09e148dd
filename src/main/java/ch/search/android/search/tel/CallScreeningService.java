/*
 * Handles call screening from Android 10 on and holds shared helpers for the lookup flow.
 * onScreenCall first lets every call through, then passes the number of incoming calls to
 * IncomingCallReceiver.lookup. The permission helpers show an AlertDialog when given an Activity;
 * from any other context they post a notification on the permission channel and count the posts in
 * the default SharedPreferences under a key per permission. The toast, view and notification
 * helpers turn a PhoneLookupResult, or its lines, into what the user sees, and read the placement
 * from the detectservice_gravity preference.
 */
package ch.search.android.search.tel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telecom.Call;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.SearchApp;
import ch.search.android.search.permissions.BasePermission;
import ch.search.android.search.permissions.PhoneStatePermission;
import ch.search.android.search.permissions.PostNotificationPermission;
import ch.search.android.search.util.LangUtil;

/**
 * Screens each incoming call from Android 10 on, once the app holds the call screening role: the
 * call always goes through, and its number is looked up like IncomingCallReceiver does.
 */
public class CallScreeningService extends android.telecom.CallScreeningService {
    /**
     * Channel ids for NotificationCompat.Builder; MainActivity.setupNotificationChannel is called
     * before each builder that uses them.
     */
    private static final String DETECTSERVICE_CHANNEL = "ch.search.android.search.detectservice_notifications";
    private static final String PERMISSION_CHANNEL = "ch.search.android.search.permission_needed";

    @Override
    public void onScreenCall(@NonNull Call.Details callDetails) {
        // Answers before any early return with an empty CallResponse, which neither blocks nor
        // silences the call, so the call rings whatever the lookup does.
        respondToCall(callDetails, new CallResponse.Builder().build());
        Uri handle = callDetails.getHandle();
        // Outgoing calls, calls without a handle, and calls while the detect service is switched
        // off get no lookup.
        if (callDetails.getCallDirection() != Call.Details.DIRECTION_INCOMING || handle == null || !SearchApp.isDetectServiceEnabled(this)) {
            return;
        }
        // getSchemeSpecificPart drops the URI scheme, e.g. tel:+41441234567 gives +41441234567.
        LangUtil.ED("screening call from " + handle.getSchemeSpecificPart());
        // inCall "1" marks a lookup from this service; the broadcast path in IncomingCallReceiver
        // passes "0" instead.
        IncomingCallReceiver.lookup(this, PreferenceManager.getDefaultSharedPreferences(this),
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE), handle.getSchemeSpecificPart(), "1");
    }

    public static boolean callScreeningServiceAvailable(Context context) {
        // RoleManager and its call screening role exist from API 29 (Q); the context is not
        // consulted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean callScreeningServiceEnabled(Context context) {
        if (!callScreeningServiceAvailable(context)) return false;
        // Enabled means the app holds the call screening role; a null RoleManager counts as not
        // enabled.
        RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
        return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING);
    }

    /**
     * Reminds with a notification when the overlay may not be drawn.
     */
    public static void checkOverdrawPermission(Context context) {
        // The application context is never an Activity, so askUser always takes the notification
        // branch, and onlyOnce true lets only the first call post while the stored count is above
        // zero.
        getOverdrawPermissionFromUser(context.getApplicationContext(), true);
    }

    /**
     * Asks for the permission to draw over other apps: an activity shows a dialog, other contexts a
     * notification, which with onlyOnce is posted only until the settings change.
     */
    public static void getOverdrawPermissionFromUser(Context context, boolean onlyOnce) {
        // Returns early once overlays are allowed; the same intent, which opens this package's
        // overlay settings page, serves both the dialog button and the notification tap.
        if (IncomingCallReceiver.canDrawOverlay(context)) return;
        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        askUser(context, onlyOnce, "overdraw_permission_notifications", R.string.overdraw_dialog_text, R.string.overdraw_notification_text, settings, settings);
    }

    /**
     * Asks for Do Not Disturb access, which muting a call center needs; the notification leads to
     * MainActivity, which then shows the dialog.
     */
    public static void getNotificationPolicyAccessPermissionFromUser(Context context, boolean onlyOnce) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.isNotificationPolicyAccessGranted()) return;
        // The data path carries this method's name; when an Activity calls it, the dialog's button
        // opens the access settings directly instead.
        Intent main = new Intent(context, MainActivity.class).setData(Uri.parse("//app/getNotificationPolicyAccessPermissionFromUser"));
        askUser(context, onlyOnce, "dnd_permission_notifications", R.string.notification_policy_dialog_text, R.string.notification_policy_notification_text,
                new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), main);
    }

    /**
     * countKey is both the SharedPreferences counter and, through its hashCode, the notification
     * id and PendingIntent request code, so each permission keeps a single notification that a
     * repeat post replaces.
     */
    private static void askUser(Context context, boolean onlyOnce, String countKey, int dialogText, int notificationText, Intent settings, Intent tapped) {
        // With an Activity the dialog shows on every call; onlyOnce and the counter apply only to
        // notifications.
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.permission_needed)
                    .setMessage(dialogText)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // startActivityIfPossible returns false when the settings screen could not
                        // be opened; a toast then says so.
                        if (!LangUtil.startActivityIfPossible(context, settings)) {
                            Toast.makeText(context, R.string.could_not_open_settings_for_do_not_disturb, Toast.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The count defaults to 0; e.g. with onlyOnce the first call stores 1 and posts, and the
        // second returns here.
        int count = prefs.getInt(countKey, 0);
        if (onlyOnce && count > 0) return;
        // Every post is counted, even when onlyOnce is false, so a later onlyOnce call stays
        // silent.
        prefs.edit().putInt(countKey, count + 1).apply();
        // The PendingIntent starts the activity from outside any activity task, which needs a new
        // task.
        tapped.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(context, countKey.hashCode(), context.getString(notificationText), tapped);
    }

    private static void notify(Context context, int id, String text, Intent tapped) {
        MainActivity.setupNotificationChannel(context);
        String title = context.getString(R.string.permission_needed);
        // Tapping removes the notification; FLAG_UPDATE_CURRENT refreshes an existing
        // PendingIntent with the same id, and FLAG_IMMUTABLE gives the explicit mutability that
        // Android 12 and later require.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PERMISSION_CHANNEL)
                .setSmallIcon(R.drawable.stat_notify_error)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(PendingIntent.getActivity(context, id, tapped, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    public static void getPhoneStatePermission(Activity activity) {
        // Each request shows its own reason string whenever Android asks for a rationale.
        requestWithRationale(activity, new PhoneStatePermission(activity), Manifest.permission.READ_PHONE_STATE, R.string.phone_state_permission_reason);
    }

    public static void getPostNotificationPermission(Activity activity) {
        requestWithRationale(activity, new PostNotificationPermission(activity), Manifest.permission.POST_NOTIFICATIONS, R.string.push_notification_permission_reason);
    }

    /**
     * Asks for a missing permission, explaining first why when Android says so; either answer
     * updates the detectservice cookie.
     */
    private static void requestWithRationale(Activity activity, BasePermission permission, String name, int reason) {
        // Already granted means no dialog, no request and no cookie update.
        if (permission.hasMandatoryPermission(activity)) return;
        // Both outcomes call setDetectserviceCookie with the activity, so it runs whatever the
        // user answers.
        BasePermission.OnPermissionCallback callback = new BasePermission.OnPermissionCallback() {
            @Override
            public void onPermissionsAccepted() {
                MainActivity.setDetectserviceCookie(activity);
            }

            @Override
            public void onPermissionsDenied() {
                MainActivity.setDetectserviceCookie(activity);
            }
        };
        // Android asks for a rationale after an earlier denial; the request then waits for OK, and
        // closing the dialog any other way requests nothing.
        if (activity.shouldShowRequestPermissionRationale(name)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.detectservice)
                    .setMessage(reason)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> permission.runAfter(activity, callback))
                    .show();
        } else {
            // Without a rationale the request goes straight to runAfter, which calls back directly
            // when the permission is already held.
            permission.runAfter(activity, callback);
        }
    }

    public static Toast createToast(Context context, SharedPreferences prefs, CharSequence[] lines) {
        Toast toast = new Toast(context);
        // The custom view carries the lines; the duration is always long.
        toast.setView(getToastView(context, lines));
        toast.setDuration(Toast.LENGTH_LONG);
        int[] gravityAndOffset = getGravityAndOffset(prefs);
        // x stays 0 and the second array value becomes the y offset.
        toast.setGravity(gravityAndOffset[0], 0, gravityAndOffset[1]);
        return toast;
    }

    public static View getToastView(Context context, CharSequence[] lines) {
        // Inflated without a parent because the toast holds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.tel_reverse_lookup_toast, null);
        fillToastView(view, lines);
        return view;
    }

    /**
     * Shows the lines as name, street, town and categories; missing or empty ones are hidden.
     */
    public static void fillToastView(View view, CharSequence[] lines) {
        // The order matches PhoneLookupResult.getToastLines, so lines[i] fills the i-th field.
        int[] ids = {R.id.tel_reverse_lookup_toast_name, R.id.tel_reverse_lookup_toast_street, R.id.tel_reverse_lookup_toast_town, R.id.tel_reverse_lookup_toast_categories};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = view.findViewById(ids[i]);
            // Indexes past the array end give null and hide their field; e.g. two lines show only
            // name and street.
            CharSequence line = i < lines.length ? lines[i] : null;
            textView.setText(line);
            textView.setVisibility(TextUtils.isEmpty(line) ? View.GONE : View.VISIBLE);
        }
    }

    public static NotificationCompat.Builder notificationBuilder(Context context, PhoneLookupResult result) {
        // Adds the detect service channel, the tel icon and auto-cancel; fillNotification, which
        // can also refill a builder the caller keeps, adds the rest.
        MainActivity.setupNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DETECTSERVICE_CHANNEL)
                .setSmallIcon(R.drawable.notification_tel)
                .setAutoCancel(true);
        return fillNotification(context, builder, result);
    }

    /**
     * Name as title, street and town as text; a tap searches the number in MainActivity.
     */
    public static NotificationCompat.Builder fillNotification(Context context, NotificationCompat.Builder builder, PhoneLookupResult result) {
        Intent intent = new Intent(context, MainActivity.class);
        // The result id in the data path makes each lookup's intent distinct, and the id is also
        // the request code, so two lookups keep separate tap targets.
        intent.setData(Uri.parse("//tel/call_notification/" + result.id));
        intent.putExtra("num", result.number);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Street and town are joined with a comma when both are set, else whichever is set; e.g.
        // "Bahnhofstrasse 1" and "8001 Zürich" give "Bahnhofstrasse 1, 8001 Zürich", and an empty
        // street gives just the town.
        String text = LangUtil.isEmpty(result.street) ? result.town : LangUtil.isEmpty(result.town) ? result.street : result.street + ", " + result.town;
        return builder.setContentTitle(result.name)
                .setContentText(text)
                .setSubText(result.categories)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), result.isPersonType ? R.drawable.tel_person : R.drawable.tel_organisation))
                .setContentIntent(PendingIntent.getActivity(context, result.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * @return the gravity and the vertical offset for the detectservice_gravity setting (top,
     * bottom, else center)
     */
    public static int[] getGravityAndOffset(SharedPreferences prefs) {
        // Any other value, a missing setting included, falls to the centred default.
        switch (prefs.getString("detectservice_gravity", "center")) {
            case "top":
                // Top and bottom are centred horizontally and sit 100 px from their edge; centre
                // has no offset.
                return new int[]{Gravity.TOP | Gravity.CENTER_HORIZONTAL, 100};
            case "bottom":
                return new int[]{Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 100};
            default:
                return new int[]{Gravity.CENTER, 0};
        }
    }
}
