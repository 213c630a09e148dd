/*
 * Foreground service that shows a phone lookup result as an overlay window and a notification
 * while a call rings. onStartCommand reads a PhoneLookupResult, starts the foreground notification
 * built by CallScreeningService, adds the toast view through WindowManager and registers a
 * call-state listener. A broadcast on CHANGE_OR_STOP_SERVICE_FILTER either refreshes the view and
 * notification with a newer result or stops the service. A tap on the overlay or any non-ringing
 * call state also stops it. stop() releases the view, foreground state, receiver and listener,
 * clearing each reference so a later call skips whatever is already released.
 */
package ch.search.android.search.tel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import ch.search.android.search.util.LangUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class UltraAlertWindow3000 extends Service {
    /**
     * Action of the internal broadcast; on Android 13 and later the receiver for it is registered
     * as not exported.
     */
    public static final String CHANGE_OR_STOP_SERVICE_FILTER = "ch.search.android.search.tel.UltraAlertWindow3000.CHANGE_OR_STOP";

    WindowManager mWm;
    View mView;
    public NotificationCompat.Builder mNotificationBuilder;
    // guards against repeated (un)registration of the receiver
    private final AtomicBoolean isServiceRegistered = new AtomicBoolean(false);
    /**
     * Set once a broadcast has replaced the notification; the stop paths then pass
     * !notificationUpdated so that updated notification is detached and stays visible instead of
     * being removed.
     */
    private boolean notificationUpdated = false;
    // the call state listener that stop removes
    private TelephonyCallback mTelephonyCallback;
    private PhoneStateListener mPhoneStateListener;
    /**
     * A broadcast with a lookup result updates the display in place; one without it stops,
     * removing the notification only if the "removeNotification" extra is true (default false).
     */
    private BroadcastReceiver mStopServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PhoneLookupResult phoneLookupResult = intent.getParcelableExtra("phoneLookupResult");
            if (phoneLookupResult != null) {
                CallScreeningService.fillToastView(mView, phoneLookupResult.getToastLines());
                ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).notify(phoneLookupResult.id,
                        CallScreeningService.fillNotification(context, mNotificationBuilder, phoneLookupResult).build());
                notificationUpdated = true;
            } else {
                boolean removeNotification = intent.getBooleanExtra("removeNotification", false);
                LangUtil.ED("stop ultrawindow "+removeNotification);
                stop(removeNotification);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LangUtil.ED("onCreate");
        notificationUpdated = false;
        // Registers at most once; stop() clears the flag with the matching compareAndSet before
        // unregistering.
        if(isServiceRegistered.compareAndSet(false, true)){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mStopServiceReceiver, new IntentFilter(CHANGE_OR_STOP_SERVICE_FILTER), Context.RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(mStopServiceReceiver, new IntentFilter(CHANGE_OR_STOP_SERVICE_FILTER));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LangUtil.ED("onStartCommand");

        // A null intent arrives when the system restarts this START_STICKY service, and that case
        // falls through to stop(false).
        if (intent != null && intent.getExtras() != null) {
            PhoneLookupResult phoneLookupResult = intent.getParcelableExtra("phoneLookupResult");
            if (phoneLookupResult == null) {
                stop(false);
                return Service.START_NOT_STICKY;
            }
            mNotificationBuilder = CallScreeningService.notificationBuilder(this, phoneLookupResult);
            final Notification notification = mNotificationBuilder.build();
            // Notifying with the same id as startForeground updates the already shown notification
            // rather than adding a second one.
            startForeground(phoneLookupResult.id, notification);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(phoneLookupResult.id, notification);

            mView = CallScreeningService.getToastView(this, phoneLookupResult.getToastLines());
            mView.setOnClickListener(view -> {
                LangUtil.ED("clicked on ultraalertwindow - closing down");
                stop(!notificationUpdated);
            });

            // Index 0 is the window gravity, index 1 the vertical offset.
            int[] grav_offset = CallScreeningService.getGravityAndOffset(PreferenceManager.getDefaultSharedPreferences(this));

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, // width
                    WindowManager.LayoutParams.WRAP_CONTENT, // height
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, // overlay above other apps
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | // show on the lock screen
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, // pass outside touches through
                    PixelFormat.TRANSLUCENT // transparency below
            );

            layoutParams.gravity = grav_offset[0];
            layoutParams.y = grav_offset[1];

            mWm = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission to be granted.
            mWm.addView(mView, layoutParams);
            // Registered after the overlay is shown; the current call state is reported on
            // registration, so a call that has already ended stops the service at once.
            setUpHangupListener();
            return Service.START_STICKY;
        }
        LangUtil.ED("no extras");
        stop(false);
        return Service.START_NOT_STICKY;
    }

    private void stop(boolean removeNotification) {
        if (mView != null) {
            mWm.removeView(mView);
            mView = null;
        }
        // DETACH leaves the notification on screen after the service leaves the foreground; REMOVE
        // clears it.
        stopForeground(removeNotification?STOP_FOREGROUND_REMOVE:STOP_FOREGROUND_DETACH);
        try {
            // The flag check keeps a second stop() from unregistering the receiver twice; other
            // failures are swallowed so the remaining cleanup still runs.
            if(isServiceRegistered.compareAndSet(true, false)) {
                unregisterReceiver(mStopServiceReceiver);
            }
        } catch(Exception ignored){}
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mTelephonyCallback != null) {
            telephonyManager.unregisterTelephonyCallback(mTelephonyCallback);
            mTelephonyCallback = null;
        }
        if (mPhoneStateListener != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }

        // Reset so a later start of the service begins without an updated notification.
        notificationUpdated = false;
        stopSelf();
    }

    private void setUpHangupListener() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // API 31 and later use TelephonyCallback; older versions use PhoneStateListener, and
        // stop() unregisters whichever one is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LangUtil.ED("set up TelephonyCallback");
            try {
                class MyListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
                    @Override
                    public void onCallStateChanged(int state) {
                        LangUtil.ED("call state: " + state +" (ringing == 1)");
                        // idle or off-hook closes the overlay
                        if (state != TelephonyManager.CALL_STATE_RINGING) {
                            // stop on non-ringing state
                            LangUtil.ED("stop");
                            stop(!notificationUpdated);
                        }
                    }
                }
                // on the main thread, where stop removes the overlay
                mTelephonyCallback = new MyListener();
                telephonyManager.registerTelephonyCallback(getMainExecutor(), mTelephonyCallback);
            } catch(Exception e){
                // If registration fails, only a tap on the overlay or a broadcast closes it.
                LangUtil.ED(e);
            }
        } else {
            LangUtil.ED("set up PhoneStateListener");
            try {
                mPhoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        super.onCallStateChanged(state, phoneNumber);
                        LangUtil.ED("call state: " + state +" (ringing == 1)");
                        if (state != TelephonyManager.CALL_STATE_RINGING) {
                            // stop on non-ringing state
                            LangUtil.ED("stop");
                            stop(!notificationUpdated);
                        }
                    }
                };
                // The no-argument PhoneStateListener delivers on the looper of the thread that
                // created it, here the main thread running onStartCommand.
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }catch(Exception ignored){}
        }
    }
}
