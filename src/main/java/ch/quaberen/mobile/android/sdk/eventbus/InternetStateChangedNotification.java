/*
 * Event-bus message carrying the new InternetState; the constructor logs the state's name before
 * storing it, so a null state throws a NullPointerException.
 */
package ch.quaberen.mobile.android.sdk.eventbus;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.utils.enumeration.InternetState;

public class InternetStateChangedNotification {

    private final InternetState internetState;

    public InternetStateChangedNotification(InternetState internetState) {
        Logger.i("Send InternetStateChangedNotification, Internet-State is now: %s", internetState.name());
        this.internetState = internetState;
    }

    public InternetState getInternetState() {
        return internetState;
    }
}
