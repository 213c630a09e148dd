/*
 * Declares a GET to state, relative to the base URL, returning the raw Response.
 */
package ch.quaberen.mobile.android.sdk.connection;

import ch.quaberen.mobile.android.sdk.connection.model.StateResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;

public interface ConnectionStateServiceDefinition {

    @GET("state")
    Observable<Response<StateResponse>> getState();

}
