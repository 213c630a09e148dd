/*
 * Keeps the best location fix seen across all providers and notifies observers whenever a better
 * one replaces it. Fixes arrive by two paths: updateLastKnownLocation polls each enabled
 * provider's cached fix, and after register the platform pushes new fixes into the inner listener.
 * Both paths go through the synchronized updateLocation, which keeps a fix only if
 * isBetterLocation prefers it. Observers are called on the thread that delivered the fix, and
 * register and unregister do nothing without the location permission.
 */
package ch.search.android.search.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import ch.search.android.search.permissions.LocationPermission;

public class BestLocationListener extends java.util.Observable {
    private Context mContext;
    LocationManager mLocationManager;
    private boolean registered;

    private Location mLastLocation;

    private LocationListener mLocListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            LangUtil.ED("onLocationChanged");
            BestLocationListener.this.updateLocation(newLocation);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public BestLocationListener(Context context) {
        this.mContext = context.getApplicationContext();
        this.mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        this.updateLastKnownLocation();
    }

    public synchronized Location getLastKnownLocation() {
        return this.mLastLocation;
    }

    synchronized private void updateLocation(final Location newLocation) {
        if (isBetterLocation(newLocation, this.mLastLocation)) {
            this.mLastLocation = newLocation;
            setChanged();
            notifyObservers(newLocation);
        }
    }

    /**
     * While the fused provider is enabled, a fix wins only if it comes from that provider,
     * whatever its age or accuracy. Otherwise, age decides outside a two-minute window of 120000
     * ms: a fix 3 minutes newer wins, and one 3 minutes older loses. Inside the window, accuracy
     * decides, with the difference truncated to whole meters: 15 m against 30 m wins, while 30.4 m
     * against 30.0 m counts as equal and wins only if newer.
     */
    private boolean isBetterLocation(final Location newLocation, final Location currentBestLocation) {
        if (newLocation == null) {
            return false;
        }

        if (currentBestLocation == null) {
            return true;
        }

        // Fused API
        if (mLocationManager.isProviderEnabled(LocationManager.FUSED_PROVIDER)) {
            return LocationManager.FUSED_PROVIDER.equals(newLocation.getProvider());
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentBestLocation.getTime();

        boolean isSignificantlyNewer = timeDelta > 120000;
        boolean isSignificantlyOlder = timeDelta < -120000;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Refreshes the cached fix on every call but subscribes only once. It asks every provider,
     * enabled or not, for updates with a 1000 ms minimum interval and a 5 m minimum distance.
     */
    public void register() {
        if (LocationPermission.hasPermission(mContext)) {
            LangUtil.ED("Registering this location listener: " + this.toString());
            updateLastKnownLocation();
            if (registered) return;
            for (String provider : mLocationManager.getProviders(false)) {
                LangUtil.ED("location provider " + provider + " "
                        + (mLocationManager.isProviderEnabled(provider) ? "enabled" : "disabled"));
                mLocationManager.requestLocationUpdates(provider,
                        1000L, 5.0F, mLocListener);
            }
            registered = true;
        }
    }

    public void unregister() {
        if (mLocationManager != null && LocationPermission.hasPermission(mContext)) {
            LangUtil.ED("Unregistering this location listener: " + this.toString());
            mLocationManager.removeUpdates(mLocListener);
            registered = false;
        }
    }

    /**
     * Synchronized like updateLocation, which it calls with each enabled provider's cached fix, so
     * polled and pushed fixes never interleave. A provider without a fix passes null, which
     * isBetterLocation rejects.
     */
    synchronized public void updateLastKnownLocation() {
        if (LocationPermission.hasPermission(mContext)) {
            // iterating over all providers and taking the best location we have
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                updateLocation(location);
            }
        }
    }

    public boolean locationsEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isRegistered() {
        return registered;
    }
}
