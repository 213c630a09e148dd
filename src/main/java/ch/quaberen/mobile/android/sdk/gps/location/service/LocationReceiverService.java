/*
 * Receives batches of location fixes delivered as intents and turns each fix into a TrackingPoint.
 * Each point is kept only if it is newer than the local track's check-in time and within the
 * profile's accuracy limit, and is then stored under the active track. After every batch it
 * uploads pending points synchronously, unless an upload is already in progress. Upload failures
 * are handled by exception type: an APIException with code 500 ends tracking locally, a
 * NoTrackException wipes local track data, and anything else is only logged. Dependencies come
 * from the library component during construction, so that component must exist before the service
 * is instantiated.
 */
package ch.quaberen.mobile.android.sdk.gps.location.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import ch.quaberen.mobile.android.sdk.api.exception.APIException;
import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.exception.NoTrackException;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AutoCheckoutRepository;
import ch.quaberen.mobile.android.sdk.track.location.TrackingPointService;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import com.google.android.gms.location.LocationResult;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

public class LocationReceiverService extends IntentService {
    @Inject
    Context context;
    @Inject
    TrackingPointService trackingPointService;
    @Inject
    TrackRepository trackRepository;
    @Inject
    EnvironmentInfo environmentInfo;
    @Inject
    SchedulerWrapper schedulerWrapper;
    @Inject
    CheckoutReminderHandler checkoutReminderHandler;
    /**
     * The field name differs from its type; here it is used only to raise the automatic-checkout
     * flag when the server answers with error code 500.
     */
    @Inject
    AutoCheckoutRepository checkoutReasonRepository;
    @Inject
    MockLocationUtil mockLocationUtil;
    @Inject
    BackgroundLocationProfile backgroundLocationProfile;
    public LocationReceiverService() {
        super("LocationReceiverService");
        // Injection runs in the constructor, so every field is set before onHandleIntent runs on
        // the IntentService worker thread.
        inject();
    }

    public LocationReceiverService(String name) {
        super(name);
        inject();
    }

    protected void inject() {
        LibraryComponent libraryComponent = LibraryComponent.Holder.getLibraryComponent();
        libraryComponent.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d("onHandleIntent()");

        // Intents that are null or carry no LocationResult are ignored without any upload attempt.
        if (intent != null && LocationResult.hasResult(intent)) {
            LocationResult locationResult = LocationResult.extractResult(intent);
            Logger.d("Number of received locations: %s", locationResult.getLocations().size());
            // Each fix is converted, validated and persisted on its own, so a rejected or failing
            // point does not stop the rest of the batch.
            for (Location location : locationResult.getLocations()) {
                TrackingPoint trackingPoint = convertLocationToTrackingPoint(location);
                if (isTrackingPointValid(trackingPoint)) {
                    persistPoint(trackingPoint);
                }
            }
            // The upload runs once per batch, after all points are stored, and is skipped while
            // the service flag shows a send is already running.
            if (!trackingPointService.isSendingPoints) {
                sendTrackingPoints();
            }
        }
    }

    /**
     * Short-circuit order matters: the point and track null checks come before getGpsFixTimestamp
     * is called. Example: with check-in at 10:00:00 and a max accuracy of 20, a fix at 09:59:59 is
     * rejected for its time, and a fix at 10:00:05 with accuracy 25 is rejected for its accuracy.
     */
    private boolean isTrackingPointValid(TrackingPoint trackingPoint) {
        final TrackDAO localTrack = trackRepository.getLocalTrack();
        boolean isValid = trackingPoint != null &&
                localTrack != null && localTrack.getCheckinTime() != null
                && trackingPoint.getGpsFixTimestamp().after(localTrack.getCheckinTime())
                && trackingPoint.getAccuracy() <= backgroundLocationProfile.getMaxAccuracy();

        Logger.d("Tracking point is " + (isValid ? "VALID" : "INVALID") + ": " + trackingPoint);

        return isValid;
    }

    protected TrackingPoint convertLocationToTrackingPoint(Location location) {
        if (location == null) {
            return null;
        }

        TrackingPoint trackingPoint = new TrackingPoint();

        trackingPoint.setTime(location.getTime());
        // The timestamp is the time of receipt, while the GPS fix timestamp below comes from the
        // Location's own time.
        trackingPoint.setTimestamp(new Date());
        trackingPoint.setAccuracy((double) location.getAccuracy());
        // Speed stays null when the fix carries no speed, so it is never confused with a real
        // zero.
        trackingPoint.setSpeed(location.hasSpeed() ? location.getSpeed() : null);
        trackingPoint.setBatteryLevel(environmentInfo.getBatteryLevel());
        trackingPoint.setAlt(location.getAltitude());
        trackingPoint.setConnectionType(location.getProvider());
        trackingPoint.setGpsFixTimestamp(new Date(location.getTime()));
        trackingPoint.setLat(location.getLatitude());
        trackingPoint.setLng(location.getLongitude());
        trackingPoint.setCarrier(environmentInfo.getCarrier());

        boolean isMockLocation =  mockLocationUtil.isMockLocation(location);

        // The final connection type is decided here: mock fixes get "mockProvider" in place of the
        // provider name assigned earlier.
        trackingPoint.setConnectionType(isMockLocation ? "mockProvider" : location.getProvider());
        trackingPoint.setFromMockProvider(isMockLocation);

        return trackingPoint;
    }

    /**
     * The point is dropped silently when there is no local track or the track has no id. Database
     * errors are logged and swallowed, so the batch loop goes on.
     */
    private void persistPoint(TrackingPoint trackingPoint) {
        TrackDAO activeTrack = trackRepository.getLocalTrack();

        if (activeTrack != null) {
            try {
                if (activeTrack.getTrackId() != null) {
                    trackingPoint.setTrackId(activeTrack.getTrackId());
                    trackRepository.createLocalTrackingPoint(trackingPoint);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    private void sendTrackingPoints() {
        // Failure is returned as a value rather than thrown; null means success. The call blocks
        // the worker thread until the send finishes.
        Exception e = trackingPointService.sendAndUpdateSynchronous();

        if (e == null) {
            Logger.i("Tracking points successfully sent and updated");
        } else {
            Logger.e("Error sending and updating tracking points");

            if (e instanceof APIException) {
                handleAPIException((APIException)e);
            } else if (e instanceof NoTrackException) {
                try {
                    trackRepository.cleanupLocalTrackAndTrackingPoint();
                } catch (SQLException sqlException) {
                    Logger.e(sqlException, "Cleanup local tracking points failed");
                }
            }
            else
            {
                Logger.e(e, "Unhandled exception while sending tracking points");
            }
        }
    }

    private void handleAPIException(APIException apiException) {
        // Only error code 500 is acted on. Any other API error code falls through with nothing
        // beyond the generic error log.
        switch (apiException.getAPIError().getErrorCode()){
            case (500):{
                // Tracking is ended by stopping LocationService first, then the reminder is turned
                // off, automatic checkout is flagged and the local track data is wiped.
                stopLocationService();
                checkoutReminderHandler.deactivateReminder();
                checkoutReasonRepository.setAutomaticCheckedOut(true);
                try {
                    trackRepository.cleanupLocalTrackAndTrackingPoint();
                } catch (SQLException sqlException) {
                    Logger.e(sqlException, "Cleanup local tracking points failed");
                }
                break;
            }
        }
    }

    private void stopLocationService() {
        // The service is stopped with the same intent used to start it.
        context.stopService(LocationService.getCallingIntent(context));
    }
}
