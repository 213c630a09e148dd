/*
 * Uploads the tracking points stored locally as unsent to the server for the current local track,
 * then marks them sent in the repository. sendAndUpdateSynchronous checks for stored credentials,
 * loads the unsent points and the track, makes one blocking Retrofit POST and hands the response
 * to a success or a failure handler. Outcomes are returned as Exception values rather than thrown,
 * with null meaning nothing to send or success. Callers share the public flags isSendingPoints and
 * isCheckingOut: a set isCheckingOut refuses the upload, and every path from the track lookup
 * onward sets isSendingPoints to false.
 */
package ch.quaberen.mobile.android.sdk.track.location;

import ch.quaberen.mobile.android.sdk.api.exception.APIError;
import ch.quaberen.mobile.android.sdk.api.exception.APIException;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.exception.NoTrackException;
import ch.quaberen.mobile.android.sdk.exception.SDKError;
import ch.quaberen.mobile.android.sdk.exception.SDKException;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.model.Event;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;
import ch.quaberen.mobile.android.sdk.track.model.LocationRequest;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TrackingPointService {

    private final TrackingPointServiceDefinition trackingPointServiceDefinition;
    /**
     * Kept so the failure handler can ask it for a converter that parses error bodies.
     */
    private final Retrofit retrofit;
    private final TrackRepository trackRepository;

    /**
     * Within this class this flag is only ever set to false.
     */
    public boolean isSendingPoints = false;
    /**
     * Read before each upload; while true no request is made.
     */
    public boolean isCheckingOut = false;
    private final EventCreator eventCreator;

    private final UserCredentialsRepository userCredentialsRepository;

    public TrackingPointService(ServiceWrapper serviceWrapper, TrackRepository trackRepository) {
        this.trackRepository = trackRepository;
        this.retrofit = serviceWrapper.getRetrofit();
        this.trackingPointServiceDefinition = retrofit.create(TrackingPointServiceDefinition.class);
        this.eventCreator = serviceWrapper.getEventCreator();
        this.userCredentialsRepository = serviceWrapper.getUserCredentialsRepository();
    }

    /**
     * Synchronized on the instance, so a second caller waits until the first has finished marking
     * its points before it reads the unsent list.
     */
    public synchronized Exception sendAndUpdateSynchronous() {
        if (isUserRegistered()) {
            try {
                List<TrackingPoint> notSentLocalTrackingPoints = trackRepository.getNotSentLocalTrackingPoints();
                // A null or empty list returns null without touching either flag.
                if (notSentLocalTrackingPoints == null || notSentLocalTrackingPoints.isEmpty()) {
                    Logger.d("No tracking points to send");
                    return null;
                }

                TrackDAO trackDAO = trackRepository.getLocalTrack();
                // A missing track or track id, or a checkout in progress, yields NoTrackException,
                // and the points stay unsent for a later call.
                if (trackDAO == null || trackDAO.getTrackId() == null || isCheckingOut) {
                    isSendingPoints = false;
                    NoTrackException exception = new NoTrackException("There is no track to send points to or there is a checkout in progress");
                    Logger.e(exception);
                    return exception;
                }

                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setTrackingPoint(notSentLocalTrackingPoints);
                Long trackId = trackDAO.getTrackId();
                Call<Void> call = trackingPointServiceDefinition.sendTrackingPoints(trackId, locationRequest);
                // Blocks the calling thread; an IOException from the network lands in the catch
                // below and is returned.
                Response<Void> response = call.execute();

                if (response.isSuccessful()) {
                    return handleSentPointsSuccessful(notSentLocalTrackingPoints);
                }
                return handleSentPointsFailure(response);
            } catch (Exception e) {
                Logger.e(e);
                isSendingPoints = false;
                return e;
            }
        } else {
            return createUnauthorizedException();
        }
    }

    /**
     * Stops at the first SQLException. With five points and a failure on the third, two are stored
     * as sent, the third is marked only in memory and the last two are untouched, so the
     * repository still holds the last three as unsent.
     */
    private synchronized Exception handleSentPointsSuccessful(List<TrackingPoint> notSentLocalTrackingPoints) {
        Logger.d("Tracking points successfully sent");
        for (TrackingPoint trackingPoint : notSentLocalTrackingPoints) {
            trackingPoint.setSent(true);
            try {
                trackRepository.update(trackingPoint);
                Logger.d("Local tacking points successfully updated");
            } catch (SQLException e) {
                Logger.e(e, "Error updating local tracking points");
                isSendingPoints = false;
                return e;
            }
        }
        isSendingPoints = false;
        return null;
    }

    private synchronized Exception handleSentPointsFailure(Response<Void> response) {
        isSendingPoints = false;
        // Status 500 becomes an SDKException with UNKNOWN_SDK_ERROR, carrying the status message
        // when there is one; any other non-2xx status is parsed as an APIError.
        if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            String responseMessage = response.message();
            SDKError sdkError;
            if (responseMessage != null) {
                sdkError = new SDKError(SDKError.Code.UNKNOWN_SDK_ERROR, responseMessage);
            } else {
                sdkError = new SDKError(SDKError.Code.UNKNOWN_SDK_ERROR);
            }
            return new SDKException(sdkError);
        } else {
            Converter<ResponseBody, APIError> errorConverter = retrofit.responseBodyConverter(APIError.class, new Annotation[0]);
            try {
                // With no error body, requireNonNull throws NullPointerException, which the
                // IOException catch misses, so it is returned by the catch in
                // sendAndUpdateSynchronous instead.
                APIError error = errorConverter.convert(Objects.requireNonNull(response.errorBody()));
                return new APIException(error);
            } catch (IOException ex) {
                // When the body cannot be parsed, an OTHER event is recorded and Retrofit's
                // HttpException wraps the raw response.
                eventCreator.createCustomEvent(Event.EventType.OTHER, "Technical Problem - Failure: " + ex.getMessage());
                return new HttpException(response);
            }
        }
    }


    private boolean isUserRegistered() {
        return userCredentialsRepository.isUserCredentialAvailable();
    }

    private SDKException createUnauthorizedException() {
        SDKError sdkError = new SDKError(SDKError.Code.CUSTOMER_NOT_REGISTERED);
        return new SDKException(sdkError);
    }

}
