/*
 * Turns the active checkout stations into Google Play geofences, so that entering or leaving a
 * station area starts GeofenceTransitionsIntentService. start() builds the geofence list and, only
 * when it is non-empty, connects a GoogleApiClient. Registration happens later, in the onConnected
 * callback, and needs the fine location permission. stop() removes the fences tied to the same
 * PendingIntent and disconnects. The list, client and PendingIntent are fields shared by these
 * calls, so onConnected relies on the list built by the preceding start.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.checkoutreminder.structure.BaseReminder;
import ch.quaberen.mobile.android.sdk.checkoutreminder.structure.ReminderType;
import ch.quaberen.mobile.android.sdk.eventbus.GooglePlayServiceConnectionFailed;
import ch.quaberen.mobile.android.sdk.storage.database.model.CheckoutStation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GeofenceCheckoutReminder extends BaseReminder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mApiClient;
    private PendingIntent mGeofenceRequestServiceIntent;
    private List<Geofence> mGeofenceList;
    /**
     * Radius for fences identified by didok; stations with a meta id get the wider 150 m circle.
     */
    private final static int DISTANCE_TO_GEOFENCE_IN_METERS = 70;
    private final static int DISTANCE_TO_META_GEOFENCE_IN_METERS = 150;

    private final CheckoutReminderHandler checkoutReminderHandler;

    public GeofenceCheckoutReminder(Context applicationContext, CheckoutReminderHandler checkoutReminderHandler) {
        super(applicationContext);
        this.checkoutReminderHandler = checkoutReminderHandler;
    }

    @Override
    public void start() {
        // Rebuilt on every start, so stations activated since the last start are included.
        mGeofenceList = assignGeofencePoints();

        // With no active stations no client is created and nothing is registered; mApiClient keeps
        // its earlier value, which is null on a first start.
        if (mGeofenceList.size() != 0) {
            mApiClient = new GoogleApiClient.Builder(applicationContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            if (!mApiClient.isConnecting() || !mApiClient.isConnected()) {
                mApiClient.connect();
            }
        }
    }

    private List<Geofence> assignGeofencePoints() {
        List<Geofence> geofenceList = new ArrayList<>();
        List<CheckoutStation> activeStations = checkoutReminderHandler.getActiveCheckoutEntries();

        for (CheckoutStation station : activeStations)
        {
            String geofenceId;
            int geofenceDistance;

            // A non-empty meta replaces the didok as request id and widens the radius; a null or
            // empty meta gives the didok id and a 70 m circle.
            if (station.getMeta() != null && station.getMeta().length() > 0) {
                geofenceId = station.getMeta();
                geofenceDistance = DISTANCE_TO_META_GEOFENCE_IN_METERS;
            } else {
                geofenceId = String.valueOf(station.getDidok());
                geofenceDistance = DISTANCE_TO_GEOFENCE_IN_METERS;
            }

            // Fences fire on enter and exit. The loitering delay applies only to dwell
            // transitions, which are not requested here, and expiration -1 keeps each fence until
            // it is removed.
            geofenceList.add(new Geofence.Builder()
                    .setRequestId(geofenceId)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setLoiteringDelay(60000)   // 60 seconds
                    .setCircularRegion(
                            station.getLat(),
                            station.getLng(),
                            geofenceDistance
                    )
                    .setExpirationDuration(-1)
                    .build());
        }
        return geofenceList;
    }

    /**
     * Removes the geofences registered in onConnected and disconnects the client.
     */
    @Override
    public void stop() {
        if (mApiClient == null) {
            return;
        }
        if (mApiClient.isConnected() && mGeofenceRequestServiceIntent != null) {
            // Removal is keyed by the PendingIntent, so all fences registered with it go at once.
            LocationServices.GeofencingApi.removeGeofences(mApiClient, mGeofenceRequestServiceIntent);
        }
        if (mApiClient.isConnecting() || mApiClient.isConnected()) {
            mApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Kept in the field because stop and onConnectionSuspended need the same intent to remove
        // these fences.
        mGeofenceRequestServiceIntent = getGeofenceTransitionPendingIntent();

        // Without fine location permission no fence is registered, while the client stays
        // connected.
        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                    .addGeofences(mGeofenceList)
                    .setInitialTrigger(0) // no initial trigger, fire only when the person enters or exits the geofence
                    .build();
            LocationServices.GeofencingApi.addGeofences(mApiClient, geofencingRequest, mGeofenceRequestServiceIntent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (mGeofenceRequestServiceIntent != null) {
            LocationServices.GeofencingApi.removeGeofences(mApiClient, mGeofenceRequestServiceIntent);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are not handled here but posted with their ConnectionResult on the default
        // EventBus.
        EventBus.getDefault().post(new GooglePlayServiceConnectionFailed(connectionResult));
    }


    private PendingIntent getGeofenceTransitionPendingIntent() {
        Intent intent = new Intent(applicationContext, GeofenceTransitionsIntentService.class);

        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for this service
        // on each call.
        return PendingIntent.getService(applicationContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public ReminderType getType() {
        // A transition only starts motion detection in GeofenceTransitionsIntentService; the
        // reminder itself waits for motion.
        return ReminderType.GeofenceAndMotionReminder;
    }

    /**
     * Package-visible view of the list from the last start(); null before any start.
     */
    List<Geofence> getGeofenceList() {
        return mGeofenceList;
    }
}
