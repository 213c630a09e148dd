/*
 * Handles the geofence transitions registered by GeofenceCheckoutReminder and turns them into
 * checkout reminders. An enter at an active checkout station adds its id to the static
 * currentGeofences list, starts MotionService and subscribes once to the injected motion subject.
 * An exit removes the id and, once none remain, stops MotionService and drops the subscription.
 * The first motion event clears the list, stops MotionService and, given a local track and both
 * reminder flags, posts a CheckoutReminderNotificationForStation unless that track was checked in
 * at the same station under ten minutes ago. The @Inject fields are filled in onCreate, before
 * onHandleIntent uses them.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.motion.MotionService;
import ch.quaberen.mobile.android.sdk.eventbus.CheckoutReminderNotificationForStation;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.station.model.Station;
import ch.quaberen.mobile.android.sdk.storage.database.model.CheckoutStation;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.model.CheckoutReminderStateDetails;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.Date;
import java.util.LinkedList;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

public class GeofenceTransitionsIntentService extends IntentService
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static so the set of entered geofences survives this IntentService being destroyed and
     * recreated between intents. Only code synchronized on this class touches it.
     */
    private static LinkedList<String> currentGeofences = new LinkedList<>();
    @Inject
    CheckoutReminderStateRepository checkoutReminderStateRepository;
    @Inject
    CheckoutRepository checkoutRepository;
    @Inject
    TrackRepository trackRepository;
    /**
     * Rebuilt in each onCreate; it only names MotionService, so start and stop calls from
     * different instances reach the same service.
     */
    Intent motionServiceIntent;
    /**
     * Static like currentGeofences: the service is destroyed after each intent, while the
     * subscription lasts until motion or the last exit, so a later instance must find it.
     */
    private static Disposable motionSubscription;


    @Inject
    @Named(value = MotionService.MOTION_DETECTION_EVENT)
    PublishSubject<Object> motionDetectionEvent;

    public GeofenceTransitionsIntentService() {
        super(GeofenceTransitionsIntentService.class.getSimpleName());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any intent is handled, as every handler below uses the injected fields.
        LibraryComponent.Holder.getLibraryComponent().inject(this);
        Logger.d("onCreate");
        motionServiceIntent = new Intent(this, MotionService.class);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // An error event is only logged and leaves the tracked fences unchanged; dwell transitions
        // match neither branch.
        if (geofencingEvent.hasError()) {
            Logger.d("geofence event error: " + geofencingEvent.getErrorCode());
        } else {
            int transition = geofencingEvent.getGeofenceTransition();

            if (Geofence.GEOFENCE_TRANSITION_ENTER == transition) {
                onGeofenceEntered(geofencingEvent);
            } else if (Geofence.GEOFENCE_TRANSITION_EXIT == transition) {
                onGeofenceExited(geofencingEvent);
            }
        }
    }

    private void onGeofenceExited(GeofencingEvent geofencingEvent) {
        Logger.d("onGeofenceExited");

        // Example: inside fences A and B the count is 2; leaving A gives 1 and motion detection
        // keeps running, while leaving B gives 0 and stops it.
        int count = exitedGeofence(getGeofenceId(geofencingEvent));
        if (count == 0) {
            stopService(motionServiceIntent);
            Logger.d("geofence: stop motion detection if running");
            if (motionSubscription != null) {
                motionSubscription.dispose();
                motionSubscription = null;
            }
        }
    }

    private void onGeofenceEntered(GeofencingEvent geofencingEvent) {
        Logger.d("gonGeofenceEntered");

        // Enter events for stations not active in the database change nothing.
        if (!isActiveCheckoutStation(getGeofenceId(geofencingEvent))) {
            return;
        }

        int count = enteredGeofence(getGeofenceId(geofencingEvent));
        if (count > 0) {
            if (motionSubscription == null) {
                // One subscription is shared across entries. Its lambda keeps the event of the
                // entry that created it, so the notification names that entry's first fence.
                motionSubscription = motionDetectionEvent.subscribe(o -> onMotionDetected(geofencingEvent), e -> Logger.e(e));
            }
            Logger.d("Geofence: start motion detection");
            // Called on every qualifying entry; starting an already running service only delivers
            // another start command.
            startService(motionServiceIntent);
        }
    }


    private boolean isActiveCheckoutStation(String id) {
        boolean isActive = false;
        for(CheckoutStation station : checkoutRepository.getActiveCheckoutEntries()) {
            // The id is parsed as an integer and compared with each active station's didok; the
            // first match ends the loop.
            if(station.getDidok() == Integer.valueOf(id)) {
                isActive = true;
                break;
            }
        }
        return isActive;
    }

    private String getGeofenceId(GeofencingEvent event) {
        String geofenceId = "";
        try{
            // When several fences trigger together, only the first one's request id is used.
            geofenceId = event.getTriggeringGeofences().get(0).getRequestId();
        }catch (NullPointerException e){
            // no triggering geofence, fall back to an empty id
        }
        return geofenceId;
    }


    private void onMotionDetected(GeofencingEvent event) {
        Logger.d("Motion notification for Station: " + event.getTriggeringGeofences().get(0));
        // Uses the class lock that the static synchronized helpers take, so clearing cannot
        // interleave with their updates.
        synchronized (GeofenceTransitionsIntentService.class) {
            currentGeofences.clear();
        }
        // Disposing after the first motion event limits the reminder to one per visit; a new entry
        // subscribes again.
        motionSubscription.dispose();
        motionSubscription = null;

        stopService(motionServiceIntent);
        showNotificationForGeoFenceStation(event.getTriggeringGeofences().get(0));
    }

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    private static final long DELAY_TO_REMIND_FOR_CHECK_IN_STATION = 10 * 60 * 1000;
    private void showNotificationForGeoFenceStation(Geofence geofence) {
        TrackDAO localTrack = trackRepository.getLocalTrack();
        // No reminder without a local track, or when either reminder flag checked below is off.
        if (localTrack != null && isGeofenceReminderActive()) {

            CheckoutStation checkoutStation = checkoutRepository.getStationFromId(geofence.getRequestId());
            Station station = getStationFromCheckoutStation(checkoutStation);

            int stationDidok = localTrack.getStartStationDidok();
            Date checkinTime = localTrack.getCheckinTime();
            Date delayedTime = new Date(checkinTime.getTime() + DELAY_TO_REMIND_FOR_CHECK_IN_STATION);
            Date now = new Date();

            // Example: checked in at station X at time T; motion near X at T+5 min is skipped,
            // while motion at T+10 min or later, or near another station, posts the reminder.
            if (stationDidok != station.getDidok() || !delayedTime.after(now)) {
                Logger.i("Send CheckoutReminderNotificationForStation: " + station.getName());
                EventBus.getDefault().post(new CheckoutReminderNotificationForStation(station));
            } else {
                Logger.i("Skip reminder for check-in station: " + station.getName());
            }
        }
    }

    private boolean isGeofenceReminderActive() {
        CheckoutReminderStateDetails stateDetails = checkoutReminderStateRepository.getReminderModel();
        return stateDetails.isActiveReminder() && stateDetails.isGeofenceReminderActive();
    }


    private Station getStationFromCheckoutStation(CheckoutStation checkoutStation) {
        // Only name and didok are copied; other Station fields keep their defaults.
        Station station = new Station();
        station.setName(checkoutStation.getName());
        station.setDidok(checkoutStation.getDidok());
        return station;
    }


    // work with geofence
    private static synchronized int enteredGeofence(String geofenceId) {
        // Adding only when absent keeps each id once, so a repeated enter for the same fence
        // leaves the count unchanged.
        if (!currentGeofences.contains(geofenceId)) {
            currentGeofences.add(geofenceId);
        }
        Logger.d("enteredGeofence " + geofenceId + ", new count " + currentGeofences.size());
        return currentGeofences.size();
    }

    private static synchronized int exitedGeofence(String geofenceId) {
        // An unknown or empty id removes nothing and leaves the count as it was.
        currentGeofences.remove(geofenceId);
        Logger.d("exitedGeofence " + geofenceId + ", new count " + currentGeofences.size());
        return currentGeofences.size();
    }


    /**
     * The client callbacks do nothing; this service never builds a GoogleApiClient of its own.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // stub
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // stub
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // stub
    }
}
