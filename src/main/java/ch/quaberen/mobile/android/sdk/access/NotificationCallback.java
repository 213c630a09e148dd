/*
 * Host app hook that builds the tracking Notification for SDKConfiguration.
 */
package ch.quaberen.mobile.android.sdk.access;

import android.app.Notification;

public interface NotificationCallback {
    Notification getTrackingNotification();
}
