/*
 * Contract for reminders: a type plus activate, deactivate and a state query.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.structure;

public interface Reminder {

    ReminderType getType();

    void deactivate();

    void activate();

    boolean isReminderActive();

}
