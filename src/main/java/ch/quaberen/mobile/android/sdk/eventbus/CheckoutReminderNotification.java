/*
 * Event-bus message with no payload; each construction writes an info log line.
 */
package ch.quaberen.mobile.android.sdk.eventbus;

import ch.quaberen.mobile.android.sdk.logging.Logger;

public class CheckoutReminderNotification {
    public CheckoutReminderNotification() {
        Logger.i("Send CheckoutReminderNotification");
    }
}
