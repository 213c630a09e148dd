/*
 * Coordinates check-in and check-out for a travel track with the REST endpoints in
 * TrackServiceDefinition, and keeps local state in step with the server: the stored track and
 * tracking points, the location service, the checkout reminder and the event-sending alarm.
 * checkin fetches a check-in point, maps it into a request, posts it, stores the returned track
 * and then starts location updates and the reminder. checkout stops location updates, stores a
 * final tracking point, flushes pending points synchronously, posts the checkout and clears local
 * state on success. getCurrentTrack and getCurrentTrackId ask the server and switch local state to
 * checked-in or checked-out to match. The isCheckingIn flag blocks overlapping check-ins, and
 * TrackingPointService.isCheckingOut is raised while the checkout request is in flight.
 */
package ch.quaberen.mobile.android.sdk.track.service;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.exception.APIError;
import ch.quaberen.mobile.android.sdk.api.exception.APIException;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.eventbus.AutomaticCheckoutNotification;
import ch.quaberen.mobile.android.sdk.exception.NoTrackException;
import ch.quaberen.mobile.android.sdk.exception.SDKError;
import ch.quaberen.mobile.android.sdk.exception.SDKException;
import ch.quaberen.mobile.android.sdk.gps.event.sender.EventSenderAlarm;
import ch.quaberen.mobile.android.sdk.gps.exceptions.MockLocationException;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.gps.location.service.LocationService;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.Event;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AutoCheckoutRepository;
import ch.quaberen.mobile.android.sdk.track.DisplayDelegate;
import ch.quaberen.mobile.android.sdk.track.location.TrackingPointService;
import ch.quaberen.mobile.android.sdk.track.model.CheckinRequest;
import ch.quaberen.mobile.android.sdk.track.model.CheckinRequestInternal;
import ch.quaberen.mobile.android.sdk.track.model.CheckoutRequest;
import ch.quaberen.mobile.android.sdk.track.model.CheckoutRequestInternal;
import ch.quaberen.mobile.android.sdk.track.model.CheckoutResponse;
import ch.quaberen.mobile.android.sdk.track.model.Track;
import ch.quaberen.mobile.android.sdk.track.utils.TrackUtils;
import ch.quaberen.mobile.android.sdk.utils.PerformanceEventData;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Service class to connect to rest endpoints to get travel information.
 */
@Singleton
public class TrackService extends BaseService {

    /**
     * Passed to ModelMapper every time a TrackDAO from the server is turned into a public Track.
     */
    @Inject
    DatabaseLoadHelper databaseLoadHelper;

    /**
     * Not injected; handed into ModelMapper when each check-in request is built.
     */
    private DisplayDelegate displayDelegate;

    @Inject
    TrackingPointService trackingPointService;

    @Inject
    TravelLocationHandler travelLocationHandler;

    @Inject
    Context context;

    @Inject
    EventSenderAlarm eventSenderAlarm;

    @Inject
    TrackRepository trackRepository;

    @Inject
    AutoCheckoutRepository autoCheckOutRepository;

    @Inject
    CheckoutReminderHandler checkoutReminderHandler;

    /**
     * Retrofit proxy created once in the constructor; every HTTP call in this class goes through
     * it.
     */
    private final TrackServiceDefinition trackServiceDefinition;

    /**
     * True from the moment a check-in chain starts until it ends on any path; a second checkin
     * call made while it is true fails at once with MULTIPLE_CONCURRENT_CHECKINS.
     */
    private boolean isCheckingIn;

    public TrackService(ServiceWrapper serviceWrapper, DisplayDelegate displayDelegate) {
        super(serviceWrapper);
        // Fills the package-private @Inject fields from the library component inside the
        // constructor, so they are set before any public method can run; both inject and
        // createServiceDefinition are protected, so a subclass can replace them.
        inject();
        this.trackServiceDefinition = createServiceDefinition(serviceWrapper.getRetrofit());
        this.displayDelegate = displayDelegate;
    }

    /**
     * Creates the service definition to make retrofit http request against
     */
    protected TrackServiceDefinition createServiceDefinition(Retrofit retrofit) {
        // Retrofit builds the implementation from the annotations on the interface.
        return retrofit.create(TrackServiceDefinition.class);
    }

    protected void inject() {
        LibraryComponent.Holder.getLibraryComponent().inject(this);
    }

    /**
     * Perform a checkin with the given {@link CheckinRequest}
     *
     * @param checkinRequest to check in
     * @return An {@link Observable} with the {@link Track}
     */
    public Observable<Track> checkin(CheckinRequest checkinRequest) {
        // The request must be non-null, because toString is called on it before any check.
        Logger.i("checkin(), %s", checkinRequest.toString());

        // Unregistered users fail straight away, before the concurrency flag is touched, so this
        // error never leaves the flag set.
        if (!isUserRegistered()) {
            SDKException exception = createUnauthorizedException();
            Logger.e(exception, "Checkin SDKException: No user registered");
            return Observable.error(exception);
        }

        if (isCheckingIn) {
            SDKException exception = createMultipleCheckinException();
            Logger.e(exception, "Checkin SDKException: Multiple concurrent checkins");
            return Observable.error(exception);
        }
        // From here on, every error branch resets the flag, and doFinally resets it on completion,
        // on error and on disposal.
        isCheckingIn = true;
        // One timestamp is used for the location lookup, stamped on the tracking point and passed
        // into the request, so all three agree.
        final Date timestamp = new Date();
        // Collects timings in stages: the geo point end time once a point is found (or the lookup
        // times out), then the request URL and end time once the server answers.
        final PerformanceEventData performanceData = new PerformanceEventData();
        performanceData.setDescription(PerformanceEventData.EventDescription.CHECKIN_PERFORMANCE);

        return travelLocationHandler.getCheckinPoint(timestamp)
                .doOnError(throwable -> {
                    // doOnError only reacts; the error still travels downstream to the subscriber.
                    isCheckingIn = false;
                    if (throwable instanceof SDKException) {
                        Logger.e(throwable, "Checkin SDKException: Tracking Point not found");
                        isCheckingIn = false;

                        // A performance event and a CHECKIN_FAILED event are recorded only for
                        // SDKException (the point-search timeout); mock-location and other errors
                        // are only logged.
                        performanceData.setEndTimeGeoPoint(System.currentTimeMillis());
                        eventCreator.createPerformanceEvent(performanceData);
                        eventCreator.createCheckInOutFailureEvent(Event.EventType.CHECKIN_FAILED,
                                "Timeout while searching a valid tracking point");
                    } else if (throwable instanceof MockLocationException) {
                        Logger.e(throwable, "Checkin MockLocationException");
                    } else {
                        Logger.e(throwable, "Checkin unhandled exception");
                    }
                })
                .flatMap(trackingPoint -> {
                    performanceData.setEndTimeGeoPoint(System.currentTimeMillis());
                    // Overwrites whatever time the location handler put on the point with the
                    // check-in timestamp.
                    trackingPoint.setTimestamp(timestamp);
                    try {
                        // A null tracking point becomes a NO_TRACKING_POINT_FOUND error Observable
                        // instead of a thrown exception, so it reaches the subscriber as onError.
                        return createInternalCheckinRequest(checkinRequest, trackingPoint, timestamp);
                    } catch (SDKException e) {
                        Logger.e(e, "Checkin SDKException: Tracking Point not found");
                        isCheckingIn = false;
                        return Observable.error(e);
                    } catch (Exception e) {
                        Logger.e(e, "Checkin unhandled exception: Mapping to request");
                        isCheckingIn = false;
                        return Observable.error(e);
                    }
                })
                .flatMap(request -> trackServiceDefinition.checkIn(request)
                        .compose(this::applySchedulers))
                .doOnError(throwable -> isCheckingIn = false)
                .flatMap(checkinResponse -> {
                    // The URL and end time are taken from the raw response, so they are recorded
                    // for failed statuses too.
                    performanceData.setUrl(checkinResponse.raw().request().url().toString());
                    performanceData.setEndTime(System.currentTimeMillis());
                    eventCreator.createPerformanceEvent(performanceData);
                    if (checkinResponse.isSuccessful()) {
                        // Only start location updates when track got saved successfully
                        if (updateLocalTrack(checkinResponse.body())) {
                            // Location updates and the checkout reminder start only after the
                            // track has been stored locally.
                            startLocationServiceIfNeeded();
                            checkoutReminderHandler.activateReminder();
                        } else {
                            // Saving the track failed, so stop location updates
                            isCheckingIn = false;
                            // If storing the track fails, location updates stop, but the server's
                            // track body is still emitted below, so the caller still sees a
                            // successful check-in.
                            stopLocationService();
                        }
                        return Observable.just(checkinResponse.body());
                    } else {
                        // For a status outside 2xx, location updates stop and the response is
                        // turned into an error by applyHTTPErrorHandling, which may also run the
                        // automatic-checkout cleanup.
                        isCheckingIn = false;
                        stopLocationService();
                        return applyHTTPErrorHandling(checkinResponse, Event.EventType.CHECKIN_FAILED);
                    }
                })
                .compose(this::applySchedulers)
                .map(trackDAO -> {
                    Track track = ModelMapper.createTrackFromTrackDAO(trackDAO, databaseLoadHelper);
                    // The event-sending alarm is scheduled only once a track has been mapped
                    // successfully.
                    eventSenderAlarm.setAlarm();
                    // On success, the flag is cleared after mapping; doFinally clears it after a
                    // mapping error or a disposal too.
                    isCheckingIn = false;
                    return track;
                })
                .doFinally(() -> isCheckingIn = false);
    }

    /**
     * Perform a checkout with the given {@link CheckoutRequest}
     *
     * @param request to checkout
     * @return An {@link Observable} with the {@link CheckoutResponse}
     */
    public Observable<CheckoutResponse> checkout(CheckoutRequest request) {
        // Like checkin, this needs a non-null request because toString is called on it first.
        Logger.i("checkout(), %s", request.toString());

        if (!isUserRegistered()) {
            SDKException exception = createUnauthorizedException();
            Logger.e(exception, "Checkout SDKException: No user registered");
            return Observable.error(exception);
        }
        // getLocalTrackId returns 0 when no track is stored, so 0 here means there is nothing to
        // check out from.
        final Long trackId = getLocalTrackId();
        // Location updates stop before the track check, so they are stopped even when the call
        // then fails with NO_TRACK_FOR_CHECKOUT.
        stopLocationService();

        // The Long is unboxed for this comparison, so a stored id of 0 is also treated as "no
        // track".
        if (trackId == 0) {
            SDKError sdkError = new SDKError(SDKError.Code.NO_TRACK_FOR_CHECKOUT);
            SDKException exception = new SDKException(sdkError);
            Logger.e(exception, "Checkout SDKException: No track found to checkout from");
            return Observable.error(exception);
        }
        final PerformanceEventData performanceData = new PerformanceEventData();
        performanceData.setDescription(PerformanceEventData.EventDescription.CHECKOUT_PERFORMANCE);
        return travelLocationHandler.getCheckoutPoint()
                .doOnError(throwable -> {
                    // Unlike checkin, there is no flag to reset here; only SDKException (the
                    // timeout) records performance and CHECKOUT_FAILED events.
                    if (throwable instanceof SDKException) {
                        Logger.e(throwable, "Checkout SDKException: Tracking Point not found");
                        performanceData.setEndTimeGeoPoint(System.currentTimeMillis());
                        eventCreator.createPerformanceEvent(performanceData);
                        eventCreator.createCheckInOutFailureEvent(Event.EventType.CHECKOUT_FAILED,
                                "Timeout exception due to taking to long to find a valid tracking point");
                    } else if (throwable instanceof MockLocationException) {
                        Logger.e(throwable, "Checkout MockLocationException");
                    } else {
                        Logger.e(throwable, "Checkout unhandled exception");
                    }
                })
                .flatMap(trackingPoint -> {
                    performanceData.setEndTimeGeoPoint(System.currentTimeMillis());
                    try {
                        // The checkout point is tied to the local track id and stamped with the
                        // current time, not with a time taken when checkout was called.
                        trackingPoint.setTrackId(trackId);
                        Date trackingPointDate = new Date();
                        trackingPoint.setTimestamp(trackingPointDate);
                        Logger.i("Timestamp check-out tracking point: %s", trackingPointDate);

                        // The point is saved locally before sendAndUpdateTrackingPoints runs in
                        // the next line.
                        trackRepository.createLocalTrackingPoint(trackingPoint);

                        // fromCallable runs the synchronous send only on subscription; if it
                        // throws, the error skips the checkout request entirely.
                        return Observable.fromCallable(sendAndUpdateTrackingPoints()).compose(this::applySchedulers);

                    } catch (SQLException e) {
                        Logger.e(e, "Checkout SQLException: Unable to create checkout tracking point or getting remaining checkout tracking points");
                        return Observable.error(e);
                    } catch (Exception e) {
                        Logger.e(e, "Checkout unhandled exception");
                        return Observable.error(e);
                    }
                })
                .flatMap(o -> {
                    // The placeholder from the previous step is ignored; only the caller's request
                    // is mapped.
                    CheckoutRequestInternal internalRequest =
                            ModelMapper.createInternalFromCheckoutRequest(request);
                    // Shared flag on TrackingPointService: set just before the checkout call and
                    // cleared on the first response or on an error.
                    trackingPointService.isCheckingOut = true;
                    return trackServiceDefinition.checkout(trackId, internalRequest)
                            .doOnNext(checkoutResponse -> trackingPointService.isCheckingOut = false)
                            .doOnError(throwable -> trackingPointService.isCheckingOut = false)
                            .compose(this::applySchedulers);
                })
                .flatMap(handleCheckoutResponse(performanceData))
                .compose(this::applySchedulers);
    }

    /**
     * A null result and a NoTrackException both count as success. The emitted value is only a
     * signal, and the next step ignores it. Any other exception fails the checkout.
     */
    private Callable<Object> sendAndUpdateTrackingPoints() {
        // sendAndUpdateSynchronous returns its failure as a value instead of throwing it, so the
        // checks below decide the outcome.
        return () -> {
            final Exception exception = trackingPointService.sendAndUpdateSynchronous();
            if (exception == null) {
                // A non-null placeholder is returned because RxJava 2's fromCallable treats a null
                // return as an error.
                return new Object();
            } else if (exception instanceof NoTrackException) {
                return new Object();
            } else {
                Logger.e("Checkout exception: sending tracking points");
                // Rethrown so that fromCallable emits it as onError and the checkout stops there.
                throw exception;
            }
        };
    }

    /**
     * Records the request URL, end time and performance event for any status; only a 2xx response
     * clears local state and emits the body.
     */
    private Function<Response<CheckoutResponse>, Observable<CheckoutResponse>> handleCheckoutResponse(final PerformanceEventData performanceData) {
        return checkoutResponse -> {
            performanceData.setUrl(checkoutResponse.raw().request().url().toString());
            performanceData.setEndTime(System.currentTimeMillis());
            eventCreator.createPerformanceEvent(performanceData);
            if (checkoutResponse.isSuccessful()) {
                // Local data, location updates and the reminder are cleared only after the server
                // has accepted the checkout.
                setCheckedOutState();
                return Observable.just(checkoutResponse.body());
            } else {
                // On failure the local track is kept, unless the error body carries error code
                // 500, which triggers the automatic-checkout cleanup.
                return applyHTTPErrorHandling(checkoutResponse, Event.EventType.CHECKOUT_FAILED);
            }
        };
    }

    /**
     * Gets the current active Track
     *
     * @return A {@link Maybe} with the current active {@link Track}
     */
    public Maybe<Track> getCurrentTrack() {
        // The unregistered-user check happens when the method is called, not when the Maybe is
        // subscribed to.
        if (!isUserRegistered()) {
            return Maybe.error(createUnauthorizedException());
        }

        return trackServiceDefinition.getCurrentTrack()
                .doOnSuccess(response -> {
                    // HTTP 204 means the server has no active track, so local state is cleared
                    // before the inherited applyHttpErrorHandling converts the response.
                    if (response != null && response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                        setCheckedOutState();
                    }
                })
                .flatMapMaybe(this::applyHttpErrorHandling)
                .compose(this::applySchedulers)
                .doOnSuccess(this::setCheckedInState)
                .map(trackDAO -> ModelMapper.createTrackFromTrackDAO(trackDAO, databaseLoadHelper))
                .doOnError(throwable -> {
                    if (throwable instanceof APIException) {
                        // An APIException whose error code is 202 also switches local state to
                        // checked-out; other errors leave local state unchanged.
                        if (((APIException) throwable).getAPIError().getErrorCode() == 202) {
                            setCheckedOutState();
                        }
                    }
                });
    }

    /**
     * Gets the id of the current active Track
     *
     * @return A {@link Maybe} with the {@link Long} id of the track
     */
    public Maybe<Long> getCurrentTrackId() {
        if (!isUserRegistered()) {
            return Maybe.error(createUnauthorizedException());
        }

        // Single.fromObservable needs exactly one item, so an Observable that completes empty
        // after the single-argument applyHTTPErrorHandling overload fails with
        // NoSuchElementException.
        return Single.fromObservable(trackServiceDefinition.getCurrentTrackId()
                .flatMap(this::applyHTTPErrorHandling)
                .compose(this::applySchedulers))
                .flatMapMaybe(response -> {
                    // A null trackId means there is no active track, so the checked-in state is removed
                    // Afterwards we return the trackId or an empty maybe
                    Long trackId = response.getTrackId();
                    if (trackId == null) {
                        setCheckedOutState();
                    }
                    return trackId == null ? Maybe.empty() : Maybe.just(trackId);
                });
    }

    /**
     * Order: store the track, start the location service if it is not running, activate the
     * reminder, set the alarm; a failed store is only logged by updateLocalTrack, and the steps
     * after it still run.
     */
    private void setCheckedInState(TrackDAO trackDAO) {
        Logger.d("set checked in state");
        updateLocalTrack(trackDAO);
        startLocationServiceIfNeeded();
        checkoutReminderHandler.activateReminder();
        eventSenderAlarm.setAlarm();
    }

    /**
     * Clears local track data, stops location updates and the reminder, and posts an
     * AutomaticCheckoutNotification only if the auto-checkout repository reports an automatic
     * checkout.
     */
    private void setCheckedOutState() {
        Logger.d("set checked out state");
        // cleanup all local data
        cleanupLocalData();

        stopLocationService();

        checkoutReminderHandler.deactivateReminder();

        if (autoCheckOutRepository.isAutomaticCheckedOut()) {
            EventBus.getDefault().post(new AutomaticCheckoutNotification());
        }
    }

    /**
     * Returns 0L when TrackUtils reports no stored track; checkout treats 0 as "no track".
     */
    protected Long getLocalTrackId() {
        return TrackUtils.hasTrack(trackRepository) ? trackRepository.getLocalTrack().getTrackId().longValue() : 0L;
    }

    /**
     * Any exception from the repository is logged and turned into false, so callers branch on the
     * result instead of catching.
     */
    protected boolean updateLocalTrack(TrackDAO trackDAO) {
        try {
            trackRepository.createLocalTrack(trackDAO);
            return true;
        } catch (Exception e) {
            Logger.e(e, "Creating local track failed");
            return false;
        }
    }

    /**
     * Only SQLException is caught and logged; any other exception goes up to the caller.
     */
    private void cleanupLocalData() {
        try {
            trackRepository.cleanupLocalTrackAndTrackingPoint();
        } catch (SQLException e) {
            Logger.e(e, "cleanupLocalData() failed");
        }
    }

    /**
     * Returns an Observable so the checkin flatMap can pass a missing tracking point downstream as
     * an error without throwing.
     */
    private Observable<CheckinRequestInternal> createInternalCheckinRequest(CheckinRequest checkinRequest,
                                                                            TrackingPoint trackingPoint,
                                                                            Date timestamp) throws Exception {
        if (trackingPoint == null) {
            SDKError sdkError = new SDKError(SDKError.Code.NO_TRACKING_POINT_FOUND);
            SDKException exception = new SDKException(sdkError);
            return Observable.error(exception);
        } else {
            return Observable.just(ModelMapper.createInternalFromCheckinRequest(checkinRequest, trackingPoint, context, timestamp, displayDelegate));
        }
    }

    private void startLocationServiceIfNeeded() {
        // The static running flag on LocationService stops a second start request when the service
        // is already running.
        if (!LocationService.isRunning) {
            Logger.d("Start location service");
            context.startService(LocationService.getCallingIntent(context));
        }
    }

    /**
     * Called without checking whether the service runs; Android's stopService just returns false
     * when it is not running.
     */
    private void stopLocationService() {
        Logger.d("Stop location service");
        context.stopService(LocationService.getCallingIntent(context));
    }

    private SDKException createMultipleCheckinException() {
        SDKError sdkError = new SDKError(SDKError.Code.MULTIPLE_CONCURRENT_CHECKINS);
        return new SDKException(sdkError);
    }

    /**
     * Turns a non-2xx response into an error: HTTP status 500 gives an SDKException with
     * UNKNOWN_SDK_ERROR, and any other status has its error body parsed as APIError. For example,
     * a 400 response whose body carries error code 500 goes through the auto-checkout cleanup,
     * while a response with status 500 never reaches body parsing.
     */
    private <R> Observable<R> applyHTTPErrorHandling(Response<R> response, Event.EventType type) {
        if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            String errorMessage = response.message();
            SDKError error =
                    errorMessage != null ? new SDKError(SDKError.Code.UNKNOWN_SDK_ERROR, errorMessage) : new SDKError(SDKError.Code.UNKNOWN_SDK_ERROR);
            SDKException exception = new SDKException(error);
            Logger.e(exception);
            return Observable.error(exception);
        } else {
            // Uses the inherited retrofit instance so the error body is parsed with the same
            // converters as normal responses.
            Converter<ResponseBody, APIError> converter =
                    retrofit.responseBodyConverter(APIError.class, new Annotation[0]);
            try {
                APIError error = converter.convert(response.errorBody());
                // A failure event with the server's message is recorded for every parsed API
                // error, before the auto-checkout check.
                eventCreator.createCheckInOutFailureEvent(type, error.getErrorMessage());
                if (500 == error.getErrorCode()) {
                    Logger.i("AutoCheckout received");
                    // cleanup all local data to really represent
                    // the server if auto checkout happens
                    try {
                        // A failed cleanup is only logged; the reminder, the location service and
                        // the notification are still handled after it.
                        trackRepository.cleanupLocalTrackAndTrackingPoint();
                    } catch (SQLException exception) {
                        Logger.e(exception, "Cleanup Local Track and Tracking points failed");
                    }
                    checkoutReminderHandler.deactivateReminder();
                    stopLocationService();
                    EventBus.getDefault().post(new AutomaticCheckoutNotification());
                }
                APIException exception = new APIException(error);
                Logger.e(exception);
                return Observable.error(exception);
            } catch (IOException e) {
                // The error body could not be read or converted, so a custom event is logged and
                // an HttpException carrying the whole response is emitted instead.
                eventCreator.createCustomEvent(Event.EventType.OTHER, "Technical Problem - Failure: " + e.getMessage());
                HttpException httpException = new HttpException(response);
                Logger.e(httpException);
                return Observable.error(httpException);
            } catch (Exception e) {
                eventCreator.createCustomEvent(Event.EventType.OTHER, "Technical Problem - Failure: " + e.getMessage());
                Logger.e(e);
                return Observable.error(e);
            }
        }
    }
}
