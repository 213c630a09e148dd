/*
 * Event-bus message carrying the Station that a checkout reminder concerns; the constructor logs
 * at info level and stores the station unchanged.
 */
package ch.quaberen.mobile.android.sdk.eventbus;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.station.model.Station;

public class CheckoutReminderNotificationForStation {
    private final Station station;

    public CheckoutReminderNotificationForStation(Station station) {
        Logger.i("Send CheckoutReminderNotificationForStation");
        this.station = station;
    }

    public Station getStation() {
        return station;
    }
}
