package ch.quaberen.mobile.android.sdk.eventbus;

import ch.quaberen.mobile.android.sdk.logging.Logger;

/**
 * This event gets fired when the checkout has been done automatically.
 */
public class AutomaticCheckoutNotification {

    /**
     * Each instance created writes exactly one info log entry.
     */
    public AutomaticCheckoutNotification() {
        Logger.i("Send AutomaticCheckoutNotification");
    }
}
