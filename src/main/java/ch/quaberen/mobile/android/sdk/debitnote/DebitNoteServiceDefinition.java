/*
 * Declares the Retrofit endpoint GET debitnote/monthly with month and year query parameters;
 * @Streaming tells Retrofit not to buffer the whole response body in memory first.
 */
package ch.quaberen.mobile.android.sdk.debitnote;

import ch.quaberen.mobile.android.sdk.debitnote.model.DebitNoteResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface DebitNoteServiceDefinition {

    @Streaming
    @GET("debitnote/monthly")
    Observable<Response<DebitNoteResponse>> downloadDebitNote(@Query("month") int month,
                                                              @Query("year") int year);
}
