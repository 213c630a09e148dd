/*
 * Declares the two Retrofit GET endpoints TravelDayService calls, returning Observables of the raw
 * Response so status codes reach the service's HTTP error handling.
 */
package ch.quaberen.mobile.android.sdk.travelday.service;

import ch.quaberen.mobile.android.sdk.travelday.model.CurrentDayResponse;
import ch.quaberen.mobile.android.sdk.travelday.model.TravelDayInternal;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

@SuppressWarnings("unused")
public interface TravelDayServiceDefinition {

    /**
     * from and until arrive already formatted as yyyy-MM-dd by the service.
     */
    @GET("travelDays")
    Observable<Response<List<TravelDayInternal>>> getTravelDays(@Query("from") String from,
                                                                @Query("until") String until);

    @GET("travelDays/current")
    Observable<Response<CurrentDayResponse>> getCurrentDay();

}
