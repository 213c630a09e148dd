/*
 * Retrofit declaration of one POST that sends a LocationRequest of tracking points to
 * tracks/{trackId}/points, with trackId filling the path.
 */
package ch.quaberen.mobile.android.sdk.track.location;

import ch.quaberen.mobile.android.sdk.track.model.LocationRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TrackingPointServiceDefinition {

    @POST("tracks/{trackId}/points")
    Call<Void> sendTrackingPoints(@Path("trackId") long trackId, @Body LocationRequest locationRequest);
}
