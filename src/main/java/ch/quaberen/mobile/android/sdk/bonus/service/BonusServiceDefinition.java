/*
 * Retrofit interface for one GET call; trackId 42 requests bonus/track/42 relative to the Retrofit
 * base URL.
 */
package ch.quaberen.mobile.android.sdk.bonus.service;

import ch.quaberen.mobile.android.sdk.bonus.model.BonusResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BonusServiceDefinition {

    @GET("bonus/track/{trackId}")
    Single<BonusResponse> getBonusPointsForTrack(@Path("trackId") Long trackId);

}
