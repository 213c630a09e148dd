/*
 * Requests high-accuracy fused location updates that are delivered by PendingIntent to
 * LocationReceiverService, not to this object. startTracking connects the GoogleApiClient, and
 * onConnected builds the request from the profile interval. If permission is granted, onConnected
 * then registers the intent. stopTracking removes the updates and then disconnects. A suspended
 * connection is reconnected, and a failed one is posted on EventBus. A denied permission raises
 * one GPS_OFF event each time it goes from granted to denied.
 */
package ch.quaberen.mobile.android.sdk.gps.location.provider;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ch.quaberen.mobile.android.sdk.eventbus.GooglePlayServiceConnectionFailed;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.gps.location.service.LocationReceiverService;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.model.Event;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.greenrobot.eventbus.EventBus;

public class BackgroundLocationProvider extends AbstractLocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String LOG_TAG = BackgroundLocationProvider.class.getSimpleName();
    /**
     * 150000 ms is 2.5 minutes: the fused provider may batch fixes and deliver them up to this
     * late.
     */
    public static final int FETCH_LOCATION_MAX_TIME = 150000;

    private BackgroundLocationProfile locationProfile;
    private GoogleApiClient googleApiClient;

    private PendingIntent pendingIntent;
    /**
     * Remembers whether the last check was denied, so repeated denials raise GPS_OFF only once.
     */
    private boolean hasGpsPermissionDenied;
    private final EventCreator eventCreator;

    private LocationRequest locationRequest;

    public BackgroundLocationProvider(Context context, EnvironmentInfo environmentInfo, EventCreator eventCreator, MockLocationUtil mockLocationUtil,
                                      BackgroundLocationProfile locationProfile) {
        super(context, environmentInfo, mockLocationUtil);
        this.eventCreator = eventCreator;
        this.locationProfile = locationProfile;
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Updates are not requested here but in onConnected; an already connected client is left as
     * is.
     */
    public void startTracking() {
        Logger.i("START TRACKING");
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    public void stopTracking() {
        Logger.i("STOP TRACKING");
        // pendingIntent is set only after a granted onConnected, so without it there are no
        // updates to remove.
        if (googleApiClient.isConnected() && pendingIntent != null) {
            Logger.i("Remove location updates");
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            fusedLocationProviderClient.removeLocationUpdates(pendingIntent);
        }
        // Disconnects after the removal, since the removal above runs only while the client is
        // connected.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Interval and fastest interval are both the profile value, so fixes are not delivered
        // more often than that interval.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(locationProfile.getUpdateInterval())
                .setFastestInterval(locationProfile.getUpdateInterval())
                .setMaxWaitTime(FETCH_LOCATION_MAX_TIME);             // 2,5m in milliseconds

        // If permission is denied, no updates are requested, and checkPermission has already
        // passed the denial to checkPermissionEvent.
        if (checkPermission()) {
            Intent intent = new Intent(context, LocationReceiverService.class);
            // With request code 0 and FLAG_UPDATE_CURRENT, the same service intent maps to one
            // PendingIntent, so a reconnect replaces the earlier request instead of adding
            // another.
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Logger.i("Request location updates");
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, pendingIntent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.d("LocationClient connection has been suspend with param: %s", cause);
        // Reconnecting leads back to onConnected, which requests the updates again.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.w("Location client connection failed");
        // No retry happens here; listeners of the default EventBus decide how to handle the
        // failure.
        EventBus.getDefault().post(new GooglePlayServiceConnectionFailed(connectionResult));
    }

    @Override
    protected void checkPermissionEvent(boolean granted) {
        if (!granted && !hasGpsPermissionDenied) {
            eventCreator.createEvent(Event.EventType.GPS_OFF);
            hasGpsPermissionDenied = true;
        }
        hasGpsPermissionDenied = !granted;
    }

}
