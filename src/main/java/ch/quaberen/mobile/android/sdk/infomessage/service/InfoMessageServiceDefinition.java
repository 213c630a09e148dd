/*
 * Retrofit endpoint declaration: a GET to the relative path notification, returning the full
 * Response wrapping an InfoMessage.
 */
package ch.quaberen.mobile.android.sdk.infomessage.service;

import ch.quaberen.mobile.android.sdk.infomessage.InfoMessage;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;

public interface InfoMessageServiceDefinition {

    @GET("notification")
    Observable<Response<InfoMessage>> fetchInfoMessage();

}
