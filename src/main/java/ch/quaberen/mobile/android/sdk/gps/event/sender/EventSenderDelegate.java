/*
 * Sends an app-wide broadcast with a fixed action string, which any receiver registered for that
 * action can pick up.
 */
package ch.quaberen.mobile.android.sdk.gps.event.sender;

import android.content.Context;
import android.content.Intent;

public class EventSenderDelegate {

    public static final String SEND_EVENT_ACTION_BROADCAST = "ch.quaberen.mobile.android.sdk.event.SEND_EVENTS";

    public void sendBroadcast(Context context) {
        Intent intent = new Intent(SEND_EVENT_ACTION_BROADCAST);
        context.sendBroadcast(intent);
    }
}
