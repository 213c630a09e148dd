/*
 * Declares the four track endpoints as Retrofit calls, with paths relative to the Retrofit base
 * URL. Each call returns a Response wrapper, so statuses outside 2xx arrive as values and
 * TrackService can inspect the code and the error body itself.
 */
package ch.quaberen.mobile.android.sdk.track.service;

import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.track.model.CheckinRequestInternal;
import ch.quaberen.mobile.android.sdk.track.model.CheckoutRequestInternal;
import ch.quaberen.mobile.android.sdk.track.model.CheckoutResponse;
import ch.quaberen.mobile.android.sdk.track.model.TrackIdResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service definition to perform trackservice related http requests
 *
 */
public interface TrackServiceDefinition {

    @POST("tracks/checkin")
    Observable<Response<TrackDAO>> checkIn(@Body CheckinRequestInternal body);

    /**
     * trackId fills the {trackId} path segment; checkout passes 0 only after it has already
     * returned an error.
     */
    @POST("tracks/{trackId}/checkout")
    Observable<Response<CheckoutResponse>> checkout(@Path("trackId") long trackId,
                                                    @Body CheckoutRequestInternal body);

    @GET("tracks/current")
    Single<Response<TrackDAO>> getCurrentTrack();

    @GET("tracks/currentId")
    Observable<Response<TrackIdResponse>> getCurrentTrackId();
}
