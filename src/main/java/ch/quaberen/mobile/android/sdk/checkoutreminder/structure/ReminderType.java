/*
 * Lists the two kinds of reminder a Reminder can report.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.structure;

public enum ReminderType {

    TimeoutReminder,
    GeofenceAndMotionReminder

}
