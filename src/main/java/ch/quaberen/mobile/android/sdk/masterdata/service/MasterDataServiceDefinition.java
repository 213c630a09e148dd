/*
 * Declares the two GET endpoints that MasterDataService calls; each sends the stored list hash in
 * the X-Masterdata-Hash header and returns the raw Response, so the caller can tell 304 from 2xx
 * and read the new hash header.
 */
package ch.quaberen.mobile.android.sdk.masterdata.service;

import ch.quaberen.mobile.android.sdk.masterdata.model.Verbund;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit definition of the master data endpoints.
 */
public interface MasterDataServiceDefinition {

    @GET("masterdata/stations")
    Observable<Response<List<StationDAO>>> getStations(@Header("X-Masterdata-Hash") String hash);

    @GET("masterdata/verbunde")
    Observable<Response<List<Verbund>>> getVerbunde(@Header("X-Masterdata-Hash") String hash);

}
