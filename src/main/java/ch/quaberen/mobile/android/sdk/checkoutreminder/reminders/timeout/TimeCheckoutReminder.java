/*
 * Schedules a one-shot wake-up alarm that broadcasts to TimeCheckoutReceiver a set time after
 * check-in, and cancels it on stop. start builds the AlarmManager and PendingIntent and keeps
 * them, and stop reuses them or rebuilds equal ones.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.timeout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ch.quaberen.mobile.android.sdk.checkoutreminder.structure.BaseReminder;
import ch.quaberen.mobile.android.sdk.checkoutreminder.structure.ReminderType;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;

public class TimeCheckoutReminder extends BaseReminder {

    /**
     * Delay in minutes; 180 gives 180 * 60 * 1000 = 10,800,000 ms, that is three hours.
     */
    private int remindTimeInMinutes = 180;

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public TimeCheckoutReminder(Context context) {
        super(context);
    }

    @Override
    public void start() {
        startAlarmmanager();
    }

    private void startAlarmmanager() {
        alarmManager = getAlarmManager();
        pendingIntent = getPendingIntent();
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; set replaces any earlier
        // alarm for an equal PendingIntent, so calling start twice leaves one alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, getCheckoutReminderTime(), pendingIntent);
    }

    private long getCheckoutReminderTime(){
        TrackDAO trackDAO = trackRepository.getLocalTrack();

        long reminderTime;
        // Example: a check-in at wall time T gives T + 10,800,000 ms; without a stored track the
        // delay counts from now. A check-in over three hours ago yields a past time, which
        // AlarmManager fires right away.
        if (trackDAO != null) {
            //Setting alarm for 3hours (configured on default) from trackstart
            reminderTime = trackDAO.getCheckinTime().getTime() + (remindTimeInMinutes * 60 * 1000);
        } else {
            reminderTime = System.currentTimeMillis() + (remindTimeInMinutes * 60 *1000);
        }
        return reminderTime;
    }

    @Override
    public void stop() {
        // When start has not run on this instance these fields are null, so equal objects are
        // built; cancel matches by receiver intent and request code, so it still removes the
        // alarm.
        if (alarmManager == null) {
            alarmManager = getAlarmManager();
        }
        if (pendingIntent == null) {
            pendingIntent = getPendingIntent();
        }
        alarmManager.cancel(pendingIntent);
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(applicationContext, TimeCheckoutReceiver.class);
        return PendingIntent.getBroadcast(applicationContext, 234324243, intent, 0);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public ReminderType getType() {
        return ReminderType.TimeoutReminder;
    }
}
