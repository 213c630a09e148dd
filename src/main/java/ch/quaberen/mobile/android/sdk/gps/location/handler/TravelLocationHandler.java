/*
 * Wraps a LocationEvaluator so callers can start and stop its updates and read its latest point.
 * It also offers check-in and check-out tracking points as RxJava Observables. Each point stream
 * hands the subscriber's emitter to the evaluator and is bounded by the profile's maximum search
 * time. When that time runs out, the stream fails with an SDKException carrying
 * NO_TRACKING_POINT_FOUND.
 */
package ch.quaberen.mobile.android.sdk.gps.location.handler;

import ch.quaberen.mobile.android.sdk.exception.SDKError;
import ch.quaberen.mobile.android.sdk.exception.SDKException;
import ch.quaberen.mobile.android.sdk.gps.location.evaluator.LocationEvaluator;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;

import io.reactivex.Observable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TravelLocationHandler {
    private LocationEvaluator locationEvaluator;

    @Inject
    public TravelLocationHandler(LocationEvaluator locationEvaluator) {
        this.locationEvaluator = locationEvaluator;
    }

    public void requestLocationUpdates() {
        if (locationEvaluator != null)
            locationEvaluator.registerEvaluator();
    }

    public void stopLocationUpdates() {
        if (locationEvaluator != null)
            locationEvaluator.unregisterEvaluator();
    }

    /**
     * The timeout is read from the location profile when this Observable is built, not when it is
     * subscribed. If no point arrives within that many seconds, the stream fails with SDKError
     * NO_TRACKING_POINT_FOUND.
     */
    public Observable<TrackingPoint> getCheckoutPoint() {
        // Observable.create defers the evaluator call until subscription, so each subscriber
        // starts its own search for a point.
        return Observable.<TrackingPoint>create(emitter -> locationEvaluator.retriveTrackingPointForCheckout(emitter))
                .timeout(locationEvaluator.getLocationProfile().getMaxSearchTime(), TimeUnit.SECONDS, Observable.error(new SDKException(new SDKError(SDKError.Code.NO_TRACKING_POINT_FOUND))));
    }

    /**
     * The date goes unchanged to the evaluator; the timeout works the same way as in the check-out
     * stream.
     */
    public Observable<TrackingPoint> getCheckinPoint(Date date) {
        return Observable.<TrackingPoint>create(emitter -> locationEvaluator.retriveTrackingPointForCheckin(emitter, date))
                .timeout(locationEvaluator.getLocationProfile().getMaxSearchTime(), TimeUnit.SECONDS, Observable.error(new SDKException(new SDKError(SDKError.Code.NO_TRACKING_POINT_FOUND))));
    }

    public TrackingPoint getLatestTp() {
        // With no evaluator injected this yields null rather than a point.
        return locationEvaluator != null ? locationEvaluator.getLatestTp() : null;
    }
}
