/*
 * Declares the Retrofit endpoints for abos, relative to the base URL of the Retrofit instance that
 * AboService passes to create(). Each method returns the raw Response inside an Observable so the
 * caller can see the HTTP status. addAbo and addAboManual send the same body type to the same POST
 * path.
 */
package ch.quaberen.mobile.android.sdk.abo.service;

import ch.quaberen.mobile.android.sdk.abo.model.AboRequestModelInternal;
import ch.quaberen.mobile.android.sdk.abo.model.AboResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AboServiceDefinition {

    @GET("abos")
    Observable<Response<List<AboResponse>>> getAbos(@Query("fetchFromSwissPass") boolean fetchFromSwissPass);

    @POST("abos")
    Observable<Response<AboResponse>> addAbo(@Body AboRequestModelInternal aboRequestModel);

    @POST("abos")
    Observable<Response<AboResponse>> addAboManual(@Body AboRequestModelInternal aboRequestModel);

    /**
     * The integer is placed in the {aboId} path segment.
     */
    @DELETE("abos/{aboId}")
    Observable<Response<Void>> deleteAbo(@Path("aboId") Integer aboNumber);
}
