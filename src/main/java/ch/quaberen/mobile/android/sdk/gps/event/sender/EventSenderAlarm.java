/*
 * Schedules and cancels one wake-up alarm that broadcasts to EventSenderReceiver fifteen minutes
 * later. Both methods build the same PendingIntent from the context, the receiver class and one
 * request code, so a cancel matches the alarm even when this object never set it. The alarm does
 * not repeat, so something must call setAlarm again to keep it going.
 */
package ch.quaberen.mobile.android.sdk.gps.event.sender;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ch.quaberen.mobile.android.sdk.logging.Logger;

import javax.inject.Inject;

/**
 * One-shot alarm that triggers {@link EventSenderReceiver} to send events.
 */
public class EventSenderAlarm {

    private static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    /**
     * Request code shared by setAlarm and cancelAlarm; changing it in only one place would leave
     * cancel unable to match the scheduled alarm.
     */
    private static final int REQUEST_CODE = 1131201608;

    @Inject
    public EventSenderAlarm(Context context) {
        this.context = context;
    }

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private final Context context;

    /**
     * Schedules {@link EventSenderReceiver} via {@link AlarmManager} to run after {@link #INTERVAL}.
     */
    public synchronized void setAlarm() {
        Logger.d("Set 'EventSenderAlarm'");
        Intent intent = new Intent(context, EventSenderReceiver.class);
        // With flags of 0 an existing matching PendingIntent is reused, and AlarmManager.set with
        // it replaces any pending alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, 0);
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, pendingIntent);
    }

    synchronized void cancelAlarm() {
        Logger.d("Cancel 'EventSenderAlarm'");
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        } else {
            alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, EventSenderReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, 0);
            alarmManager.cancel(pendingIntent);
        }
    }
}
