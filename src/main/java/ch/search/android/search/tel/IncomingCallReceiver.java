package ch.search.android.search.tel;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

import ch.search.android.search.MainActivity;
import ch.search.android.search.SearchApp;
import ch.search.android.search.util.LangUtil;
import ch.search.android.search.util.UpdateCallcenterReceiver;

/**
 * Follows the phone state broadcasts where no call screening service screens the calls: a ringing
 * number is looked up, and the ring tone and overlay are reset when the call is answered or ends.
 */
public class IncomingCallReceiver extends BroadcastReceiver {
    /**
     * The id of the latest lookup notification; each lookup takes the next one.
     */
    public static int id = 1;
    private static final String RINGER_MODE_KEY = "ringer_mode_before_mute";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SearchApp.useBroadcastReceiver()) {
            // older Android: the service's PhoneStateListener follows the calls
            DetectService.startDetectService(context);
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        LangUtil.ED("phone state: " + state);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // the number comes only with the call log permission, in a second broadcast
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (!LangUtil.isEmpty(number) && SearchApp.isDetectServiceEnabled(context) && !CallScreeningService.callScreeningServiceEnabled(context)) {
                lookup(context, prefs, notificationManager, number, "0");
            }
        } else {
            resetRingtone(context, prefs, notificationManager);
            removeUltraAlertWindow(context);
        }
    }

    /**
     * Mutes a call center's ring tone, then looks the number up with ReverseLookup.
     */
    static void lookup(Context context, SharedPreferences prefs, NotificationManager notificationManager, String number, String inCall) {
        String canonical = canonizePhoneNumber(number);
        String callcenter = prefs.getBoolean("anticallcenter", true) ? new CallcenterDB(context).lookup(canonical) : null;
        if (callcenter != null) {
            muteRingtone(context, prefs, notificationManager);
        }
        new ReverseLookup(context, notificationManager, prefs).execute(number, canonical, inCall, callcenter);
    }

    public static String canonizePhoneNumber(String number) {
        return canonizePhoneNumber(number, true);
    }

    /**
     * Keeps the digits and a leading "+"; "00" becomes "+", and with international a national
     * leading "0" becomes "+41". Example: "044 123 45 67" gives "+41441234567".
     */
    public static String canonizePhoneNumber(String number, boolean international) {
        String canonical = LangUtil.valOrEmpty(number).replace("(0)", "").replaceAll("[^0-9+]", "");
        canonical = canonical.replaceAll("(?<=.)\\+", "");
        if (canonical.startsWith("00")) {
            canonical = "+" + canonical.substring(2);
        } else if (international && canonical.startsWith("0")) {
            canonical = "+41" + canonical.substring(1);
        }
        return canonical;
    }

    /**
     * Saves the ringer mode and silences the ring tone; changing it needs Do Not Disturb access,
     * which is asked for when missing.
     */
    public static void muteRingtone(Context context, SharedPreferences prefs, NotificationManager notificationManager) {
        if (!notificationManager.isNotificationPolicyAccessGranted()) {
            CallScreeningService.getNotificationPolicyAccessPermissionFromUser(context, true);
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!prefs.contains(RINGER_MODE_KEY)) {
            prefs.edit().putInt(RINGER_MODE_KEY, audioManager.getRingerMode()).apply();
        }
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * Restores the ringer mode that muteRingtone saved, if any.
     */
    public static void resetRingtone(Context context, SharedPreferences prefs, NotificationManager notificationManager) {
        if (!prefs.contains(RINGER_MODE_KEY)) return;
        if (notificationManager.isNotificationPolicyAccessGranted()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(prefs.getInt(RINGER_MODE_KEY, AudioManager.RINGER_MODE_NORMAL));
        }
        prefs.edit().remove(RINGER_MODE_KEY).apply();
    }

    public static boolean canDrawOverlay(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void showUltraAlertWindow(Context context, PhoneLookupResult result) {
        Intent intent = new Intent(context, UltraAlertWindow3000.class);
        intent.putExtra("phoneLookupResult", result);
        context.startForegroundService(intent);
    }

    /**
     * Closes the overlay and keeps its notification.
     */
    public static void removeUltraAlertWindow(Context context) {
        Intent intent = new Intent(UltraAlertWindow3000.CHANGE_OR_STOP_SERVICE_FILTER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static boolean isPhoneLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /**
     * Updates the call-center list now and once a day.
     */
    public static void scheduleRefresh(Context context) {
        MainActivity.updateCallcenterList(context);
        Intent intent = new Intent(context, UpdateCallcenterReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
