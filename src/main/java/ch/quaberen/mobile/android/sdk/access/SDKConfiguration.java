/*
 * Immutable holder for the settings the SDK reads at start-up: server URL, app credentials,
 * channel id, log level and two host callbacks. QuaberenAccessManager reads the channel id during
 * initialization. The notification callback has no getter; it is only called through
 * getTrackingNotification.
 */
package ch.quaberen.mobile.android.sdk.access;

import android.app.Notification;

public class SDKConfiguration {
    private final String appUsername;
    private final String appPassword;
    private final int channelId;
    private final String serverURL;
    private final LogLevel logLevel;
    private final NotificationCallback notificationCallback;
    private final LanguageCallback languageCallback;

    /**
     * The parameter order differs from the field order, with serverURL first, and no argument is
     * checked for null.
     */
    public SDKConfiguration(String serverURL, String appUsername, String appPassword, int channelId, LogLevel logLevel, NotificationCallback notificationCallback, LanguageCallback languageCallback) {
        this.appUsername = appUsername;
        this.appPassword = appPassword;
        this.channelId = channelId;
        this.serverURL = serverURL;
        this.logLevel = logLevel;
        this.notificationCallback = notificationCallback;
        this.languageCallback = languageCallback;
    }

    public String getAppPassword() {
        return appPassword;
    }

    public String getAppUsername() {
        return appUsername;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getServerURL() {
        return serverURL;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public Notification getTrackingNotification() {
        // Delegates on every call without caching, so a null callback throws here at first use
        // rather than at construction.
        return notificationCallback.getTrackingNotification();
    }

    public LanguageCallback getLanguageCallback() {
        return languageCallback;
    }
}
