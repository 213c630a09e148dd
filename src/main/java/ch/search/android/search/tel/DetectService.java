/*
 * Watches the phone's call state and, when a call rings, identifies the caller and shows the
 * result. onCreate registers a PhoneStateListener unless the app runs in broadcast-receiver mode.
 * A ringing state checks the callcenter database, may mute the ringtone, and starts a
 * ReverseLookup task. That task consults the contacts and then a Search, and ends in
 * notificationAndToast, which posts a notification, an overlay window or repeated toasts. Idle and
 * off-hook states remove the overlay and restore the ringtone, and every state change cancels the
 * task held in mReverseLookup.
 */
package ch.search.android.search.tel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ch.search.android.search.ContactAccessor;
import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.SearchApp;
import ch.search.android.search.permissions.ContactsPermission;
import ch.search.android.search.permissions.PhoneStateAndContactsPermission;
import ch.search.android.search.util.LangUtil;

import java.util.List;

import static ch.search.android.search.tel.CallScreeningService.createToast;
import static ch.search.android.search.tel.CallScreeningService.getOverdrawPermissionFromUser;
import static ch.search.android.search.tel.CallScreeningService.notificationBuilder;
import static ch.search.android.search.tel.IncomingCallReceiver.canDrawOverlay;
import static ch.search.android.search.tel.IncomingCallReceiver.canonizePhoneNumber;
import static ch.search.android.search.tel.IncomingCallReceiver.isPhoneLocked;
import static ch.search.android.search.tel.IncomingCallReceiver.muteRingtone;
import static ch.search.android.search.tel.IncomingCallReceiver.removeUltraAlertWindow;
import static ch.search.android.search.tel.IncomingCallReceiver.resetRingtone;
import static ch.search.android.search.tel.IncomingCallReceiver.scheduleRefresh;
import static ch.search.android.search.tel.IncomingCallReceiver.showUltraAlertWindow;

/**
 * Service that detects an incoming call
 */

public class DetectService extends Service {
    private static final String INTENT_PACKAGE = "ch.search.android.search";
    /**
     * Together with INTENT_PACKAGE this builds an explicit intent by name; both must match this
     * class's real package and name, or starting and stopping the service target nothing.
     */
    private static final String INTENT_CLASS = "ch.search.android.search.tel.DetectService"; // aka Class#getName

    private AudioManager mAudioManager;
    private NotificationManager mNotificationManager;
    private TelephonyManager tman;
    private Context mContext;
    private PhoneStateListener mPhoneListener;
    private SharedPreferences mPrefs;
    /**
     * Static and only ever incremented, so the first notification gets id 2 and each later one a
     * new id, even across service instances, and earlier notifications are not replaced.
     */
    private static int id = 1;
    /**
     * Task for the current ringing call; null until the first ring.
     */
    private DetectService.ReverseLookup mReverseLookup = null;

    public static void startDetectService(Context ctx) {
        LangUtil.ED("starting Detect Service");
        Intent intent = new Intent();
        LangUtil.ED("pkg: " + DetectService.class.getPackage().getName() + ", cls:" + DetectService.class.getName());
        intent.setClassName(INTENT_PACKAGE, INTENT_CLASS);
        ctx.startService(intent);
    }

    public static void stopDetectService(Context ctx) {
        LangUtil.ED("stopping Detect Service");
        Intent intent = new Intent();
        intent.setClassName(INTENT_PACKAGE, INTENT_CLASS);
        ctx.stopService(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LangUtil.ED("Detect Service onStart:"+tman+", intent:"+intent);
    }

    @Override
    public void onCreate() {
        // Returns before any field is set or any listener is registered, so in this mode the
        // service reacts to no call state at all.
        if (SearchApp.useBroadcastReceiver()) return;

        mContext = getApplicationContext();

        LangUtil.ED("Detect Service onCreate:" + tman);
        tman = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mNotificationManager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPhoneListener = new PhoneStateListener() {
            // Starts at -1, which matches no TelephonyManager call state, so the first callback
            // always passes the duplicate check.
            private int lastState = -1;
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Cancelling makes the toast loop in notificationAndToast stop at its next
                // isCancelled check, so toasts from an earlier ring do not continue after the
                // state changes.
                if (mReverseLookup != null) mReverseLookup.cancel(true);

                LangUtil.ED("CALL STATE CHANGED ********* " + state+" last:"+lastState+"     "+incomingNumber);
                // Repeated callbacks with an unchanged state are ignored, so two RINGING reports
                // in a row start only one lookup.
                if (lastState==state) return;
                lastState = state;

                // Set only when a callcenter match mutes the ringtone; it keeps the final
                // resetRingtone from undoing that mute.
                boolean muted = false;
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING: {
                        LangUtil.ED("NUMBER::::" + incomingNumber);
                        // Without the mandatory permissions the service turns off its own
                        // preference and stops; returning here also skips the ringtone reset.
                        if (!PhoneStateAndContactsPermission.hasMandatoryPermissionStatic(DetectService.this)) {
                            LangUtil.ED("onCallStateChanged: turning off detect service");
                            mPrefs.edit().putBoolean("detectservice", false).apply();
                            stopSelf();
                            return;
                        }

                        // The anticallcenter preference defaults to true; a non-null lookup result
                        // marks a callcenter number and is handed to the task as its second
                        // parameter.
                        String callcenter = (mPrefs.getBoolean("anticallcenter", true)) ? new CallcenterDB(mContext).lookup(canonizePhoneNumber(incomingNumber)) : null;
                        if (callcenter != null) {
                            muted = true;
                            muteRingtone(mContext, mPrefs, mNotificationManager);
                        }
                        mReverseLookup = new ReverseLookup();
                        mReverseLookup.execute(incomingNumber, callcenter);
                        break;
                    }
                    case TelephonyManager.CALL_STATE_IDLE: {
                        MainActivity.updateCallcenterList(mContext); // refresh the callcenter list whenever the phone goes idle, then fall through
                    }
                    // IDLE falls through to here, so every state other than ringing removes the
                    // overlay window.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    default: {
                        removeUltraAlertWindow(mContext);
                    }
                }
                // Runs for every handled state except a muted ring, including a ring whose number
                // matched no callcenter.
                if (!muted) {
                    resetRingtone(mContext, mPrefs, mNotificationManager);
                }
            }
        };
        // Registration lasts until onDestroy passes LISTEN_NONE for the same listener.
        tman.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        LangUtil.ED("scheduling callcenter update every day");
        scheduleRefresh(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LangUtil.ED("stopped detect service");
        if (tman == null) return; // onCreate listened to nothing in broadcast-receiver mode
        tman.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private class ReverseLookup extends AsyncTask<String, CharSequence, Void> {
        @Override
        protected Void doInBackground(String... params) {
            if (params.length<1) return null;
            String number = params[0];
            if (number == null || number.equals("") ) return null;

            // Without contacts permission this check is skipped, so a number from the address book
            // still goes on to the callcenter and online lookup.
            if (ContactsPermission.hasPermission(DetectService.this)) {
                if (ContactAccessor.lookupPhoneNumber(mContext, number) > 0) {    //in address book, ignore
                    resetRingtone(mContext, mPrefs, mNotificationManager);
                    return null;
                }
            }
            String callcenter = params[1];
            if (!LangUtil.isEmpty(callcenter)) {
                // Limit 2 splits at the first tab only: "A\tB\tC" gives "A" and "B\tC", and a
                // string without a tab leaves the second field empty.
                String[] cc=callcenter.split("\t", 2);
                // The first field fills the street slot and the second the zip-city slot, while
                // the name slot carries the suppressed-ringtone text and categories stay empty.
                notificationAndToast(number, mContext.getText(R.string.callcenter_ring_tone_suppressed).toString(), cc[0], (cc.length>1)?cc[1]:"", "", false);
                return null;
            }
            // Only numbers starting with +41 or +42 plus at least one more character, or with 0,
            // are searched: "+41441234567" and "0441234567" pass, "+49..." ends the task here.
            if (!number.matches("^\\+4[12].+") && number.charAt(0)!='0') return null;
            Search search = new Search(DetectService.this);
            // The result arrives in the callback, and only its first entry is used.
            search.searchTelEntries(canonizePhoneNumber(number), number, "1", 1, 1, result -> {
                if (result==null) {
                    LangUtil.EE("warn: reverse query was terminated ");
                } else {
                    List<TelEntry> resultList = result.resultList;
                    if (resultList != null && resultList.size() > 0) {
                        TelEntry match = resultList.get(0);
                        LangUtil.ED("lookup matched: phonenr:" + number + " , match name:" + match.name);
                        String personOrOrgaName = LangUtil.valOrEmpty(match.name);
                        String streetPlusStreetNumber = (LangUtil.valOrEmpty(match.street)+" "+LangUtil.valOrEmpty(match.streetno)).trim();
                        String zipPlusCity = (LangUtil.valOrEmpty(match.zip)+" "+LangUtil.valOrEmpty(match.city)).trim();
                        String categories = (match.category==null)?"":TextUtils.join(", ", match.category);
                        // An extra whose value canonizes to the calling number labels the name:
                        // for name "X" and extra ("Y", same number) the shown name becomes "X
                        // (Y)"; only the first such extra counts.
                        if (match.extras != null) {
                            String canonizedPhoneNumber = canonizePhoneNumber(number);
                            for (TelResultExtra extra : match.extras) {
                                if (extra != null && !LangUtil.isEmpty(extra.name) && !LangUtil.isEmpty(extra.value)) {
                                    String canonizedAlternateNumber = canonizePhoneNumber(extra.value);
                                    if (canonizedPhoneNumber.equals(canonizedAlternateNumber)) {
                                        personOrOrgaName += " (" + extra.name + ")";
                                        break;
                                    }
                                }
                            }
                        }
                        notificationAndToast(number, personOrOrgaName, streetPlusStreetNumber, zipPlusCity, categories, match.isPersonType());
                    } else {
                        LangUtil.ED("no match for phonenr: " + number);
                    }
                }
            });
            return null;
        }

        /**
         * Builds the result under a fresh id and picks the display path. On a locked phone with
         * overlay permission the alert window is shown; from Android N on nothing else follows,
         * and before N a notification is posted without toasts. In every other case a notification
         * is posted and toasts repeat, and a locked phone that lacks the permission is first asked
         * for it.
         */
        private void notificationAndToast(String number, String personOrOrgaName, String streetPlusStreetNumber, String zipPlusCity, String categories, boolean isPersonType) {
            id++; // a different id for each notification
            PhoneLookupResult result = new PhoneLookupResult(id, number, personOrOrgaName, streetPlusStreetNumber, zipPlusCity, categories, isPersonType);
            boolean needToastLookup = true;
            if (isPhoneLocked(mContext)) {
                if (canDrawOverlay(mContext)) {
                    showUltraAlertWindow(mContext, result);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return;    //from Android N on, the alert window replaces notification and toast
                    needToastLookup = false;
                } else {
                    getOverdrawPermissionFromUser(mContext, true);
                }
            }
            Notification notification = notificationBuilder(mContext, result).build();
            mNotificationManager.notify(id, notification);

            if (!needToastLookup) return;
            // Toasts appear only for a non-empty name. The loop publishes up to 30 times, 1750 ms
            // apart, then once more, so an uncancelled task shows 31 toasts over about 52.5
            // seconds, and the sleep blocks the calling thread.
            if (personOrOrgaName.length() > 0) {
                for (int i = 0; !isCancelled() && i < 30; i++) {
                    publishProgress(personOrOrgaName, streetPlusStreetNumber, zipPlusCity, categories);
                    SystemClock.sleep(1750);
                }
                publishProgress(personOrOrgaName, streetPlusStreetNumber, zipPlusCity, categories);
            }
        }

        @Override
        protected void onProgressUpdate(CharSequence... values) {
            // Each publish passes four values (name, street, zip-city, categories); shorter arrays
            // are ignored.
            if (values.length<4) return;
            createToast(mContext, mPrefs, values).show();
        }
    }
}
