/*
 * Foreground provider that delivers fused updates once per second to a single MyLocationListener.
 * It also posts the nearest station on EventBus. registerListener stores the listener and then
 * either connects the GoogleApiClient, whose onConnected starts the updates, or starts them
 * directly. unregisterListener clears the listener and removes the updates. Each LocationResult is
 * converted to a TrackingPoint and passed to the listener. The point is then used to look up the
 * closest station in the database.
 */
package ch.quaberen.mobile.android.sdk.gps.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import ch.quaberen.mobile.android.sdk.eventbus.CurrentLocationDidChangeNotification;
import ch.quaberen.mobile.android.sdk.gps.location.listener.MyLocationListener;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.station.model.Station;
import ch.quaberen.mobile.android.sdk.station.model.StationWrapper;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import org.greenrobot.eventbus.EventBus;

public class LocationProvider extends AbstractLocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final DatabaseLoadHelper databaseLoadHelper;
    /**
     * Holds one listener at a time; while it is null, startListeningLocationChangesIfNeeded
     * requests nothing.
     */
    private MyLocationListener listener = null;
    /**
     * Field initializers run after the super constructor returns, so context is already set when
     * the client is built with this as its callbacks.
     */
    private GoogleApiClient googleApiClient = createGoogleApiClient();
    public LocationProvider(Context context, EnvironmentInfo environmentInfo, DatabaseLoadHelper databaseLoadHelper, MockLocationUtil mockLocationUtil) {
        super(context, environmentInfo, mockLocationUtil);
        this.databaseLoadHelper = databaseLoadHelper;
    }


    /**
     * Protected, so a subclass can supply a different client.
     */
    protected GoogleApiClient createGoogleApiClient() {
        return new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        TrackingPoint trackingPoint = convertLocationToTrackingPoint(locationResult);
        // Report to Listener
        MyLocationListener listener = this.listener;
        if (listener != null) {
            listener.onLocationUpdate(trackingPoint);
        }

        // Report to EventBus
        StationWrapper stationWrapper = databaseLoadHelper.getClosestStation(trackingPoint.getLat(), trackingPoint.getLng());
        // A notification is posted only when the database finds a station; the station mapped from
        // the DAO gets the computed distance copied onto it.
        if (stationWrapper != null && stationWrapper.getStation() != null) {
            Station station = ModelMapper.createStationFromDao(stationWrapper.getStation());
            station.setDistanceFromHere(stationWrapper.getDistance());
            // The notification carries the raw last Location together with the mock flag taken
            // from the converted point.
            Location lastLocation =  locationResult.getLastLocation();
            EventBus.getDefault().post(new CurrentLocationDidChangeNotification(station, lastLocation, trackingPoint.isFromMockProvider()));
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Updates start here only if a listener is still registered and permission is granted.
        startListeningLocationChangesIfNeeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.w("LocationClient connection has been suspend with param: %s", cause);
        // Reconnecting leads back to onConnected, which requests the updates again.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.w("LocationClient connection has failed");
        // Reading the field once keeps the checked reference and the called reference the same.
        MyLocationListener listener = this.listener;
        if (listener != null) {
            listener.onConnectionFailed(connectionResult);
        }

    }


    /**
     * A null argument keeps the previous listener but still goes through the connect-or-start step
     * below.
     */
    public synchronized void registerListener(MyLocationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }

        // Connects only when permission is granted and the client is not connected. Otherwise it
        // starts listening directly, which checks permission again, so a denial requests nothing.
        if (checkPermission() && !googleApiClient.isConnected())
            googleApiClient.connect();
        else
            startListeningLocationChangesIfNeeded();

        Logger.d("Register listener: %s", this.listener);
    }

    /**
     * Requests high-accuracy fixes every 1000 ms with this object as the callback and a null
     * looper. Repeating the request with the same callback replaces the earlier one.
     */
    private void startListeningLocationChangesIfNeeded() {
        if (listener != null && checkPermission()) {
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(1000)
                    .setFastestInterval(1000);

            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, this, null);
        }

    }

    /**
     * Removing updates does not depend on the GoogleApiClient, because it goes through the fused
     * client.
     */
    private void stopListeningLocationChangesIfNeeded() {
        // Updates are removed only once no listener remains. The fused client does not need the
        // old client to be connected.
        if (listener == null) {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            fusedLocationProviderClient.removeLocationUpdates(this);
        }
    }

    /**
     * The listener is cleared first so that stopListeningLocationChangesIfNeeded sees null and
     * removes the updates.
     */
    public synchronized void unregisterListener() {
        Logger.d("Unregister listener: %s", this.listener);
        listener = null;
        stopListeningLocationChangesIfNeeded();
    }

    /**
     * Left empty, so a denied permission here raises no event, unlike in
     * BackgroundLocationProvider.
     */
    @Override
    protected void checkPermissionEvent(boolean allAccess) {

    }
}
