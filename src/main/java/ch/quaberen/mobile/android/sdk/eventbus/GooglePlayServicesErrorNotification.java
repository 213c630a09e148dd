/*
 * Payload-free event-bus message whose constructor only writes an info log entry.
 */
package ch.quaberen.mobile.android.sdk.eventbus;

import ch.quaberen.mobile.android.sdk.logging.Logger;

public class GooglePlayServicesErrorNotification {

    public GooglePlayServicesErrorNotification() {
        Logger.i("Send GooglePlayServicesErrorNotification");
    }
}
