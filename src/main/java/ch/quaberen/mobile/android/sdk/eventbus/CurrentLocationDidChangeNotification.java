package ch.quaberen.mobile.android.sdk.eventbus;

import android.location.Location;

import ch.quaberen.mobile.android.sdk.station.model.Station;

/**
 * This event gets fired when the user location has a new value.
 * It also carries the station and whether the new location comes from a mock provider.
 */
public class CurrentLocationDidChangeNotification {
    private final Station station;
    private final boolean isFromMockProvider;
    private final Location location;

    /**
     * The argument order (station, location, mock flag) differs from the field order. All three
     * values are stored exactly as given, nulls included, and nothing is logged.
     */
    public CurrentLocationDidChangeNotification(Station station, Location location, boolean isFromMockProvider) {
        this.station = station;
        this.isFromMockProvider = isFromMockProvider;
        this.location = location;
    }

    public Station getStation() {
        return station;
    }

    public boolean isFromMockProvider() {
        return isFromMockProvider;
    }

    public Location getLocation() {
        return location;
    }
}
