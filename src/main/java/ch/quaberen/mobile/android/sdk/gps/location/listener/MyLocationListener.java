/*
 * Callback through which LocationProvider passes each converted TrackingPoint, and any Play
 * services connection failure, to its one registered consumer.
 */
package ch.quaberen.mobile.android.sdk.gps.location.listener;

import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;

import com.google.android.gms.common.ConnectionResult;

public interface MyLocationListener {
    void onLocationUpdate(TrackingPoint trackingPoint);

    void onConnectionFailed(ConnectionResult connectionResult);
}
