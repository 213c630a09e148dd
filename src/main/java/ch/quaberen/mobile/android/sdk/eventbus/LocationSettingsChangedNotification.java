/*
 * Event-bus message recording whether the GPS and network location providers are enabled, logged
 * with both flags on construction and read back through plain getters plus one combined check.
 */
package ch.quaberen.mobile.android.sdk.eventbus;

import ch.quaberen.mobile.android.sdk.logging.Logger;

public class LocationSettingsChangedNotification {

    private boolean gpsProviderEnabled;
    private boolean networkProviderEnabled;

    public LocationSettingsChangedNotification(boolean gpsProviderEnabled, boolean networkProviderEnabled) {
        Logger.i("Send LocationSettingsChangedNotification, GPS provider enabled: %b, network provider enabled: %b",
                gpsProviderEnabled, networkProviderEnabled);
        this.gpsProviderEnabled = gpsProviderEnabled;
        this.networkProviderEnabled = networkProviderEnabled;
    }

    public boolean isGpsProviderEnabled() {
        return gpsProviderEnabled;
    }

    public boolean isNetworkProviderEnabled() {
        return networkProviderEnabled;
    }

    /**
     * True only when both providers are on; for example, GPS true with network false gives false.
     */
    public boolean isHighAccuracyEnabled() {
        return gpsProviderEnabled && networkProviderEnabled;
    }
}
