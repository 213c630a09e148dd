/*
 * Refreshes two master-data lists, stations and verbunde, from the backend, using a hash header to
 * skip unchanged data. loadMasterData runs updateStationList and then updateVerbundList. Each
 * sends the last stored hash, so the server can answer 304 when nothing changed. On a successful
 * answer the list is stored, and the hash from the response header is saved only once storing has
 * gone through: stations go through PreloadHelper into the database, verbunde into
 * VerbundRepository. Any other status becomes an exception via evaluateException, which ends the
 * completable; a station failure also prevents the verbund request.
 */
package ch.quaberen.mobile.android.sdk.masterdata.service;

import ch.quaberen.mobile.android.sdk.api.exception.APIError;
import ch.quaberen.mobile.android.sdk.api.exception.APIException;
import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.exception.SDKError;
import ch.quaberen.mobile.android.sdk.exception.SDKException;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.masterdata.model.Verbund;
import ch.quaberen.mobile.android.sdk.storage.database.PreloadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MasterDataStatusRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.VerbundRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Service class to handle loading of master data.
 */

@Singleton
public class MasterDataService {

    /**
     * The Retrofit instance is kept so that evaluateException can build error-body converters.
     */
    private Retrofit retrofit;
    private final MasterDataServiceDefinition masterDataServiceDefinition;
    private final SchedulerWrapper schedulerWrapper;
    private MasterDataStatusRepository masterDataStatusRepository;
    private VerbundRepository verbundRepository;
    private PreloadHelper preloadHelper;
    /**
     * Written when a response arrives and read when storing completes; concurrent runs of
     * loadMasterData share these two fields.
     */
    private String newStationListHash = "";
    private String newVerbundListHash = "";

    /**
     * createServiceDefinition runs during construction, so an overriding subclass cannot rely on
     * its own fields being set inside it.
     */
    @Inject
    public MasterDataService(MasterDataStatusRepository masterDataStatusRepository,
                             VerbundRepository verbundRepository,
                             SchedulerWrapper schedulerWrapper,
                             PreloadHelper preloadHelper,
                             Retrofit retrofit) {
        this.retrofit = retrofit;
        this.masterDataServiceDefinition = createServiceDefinition(retrofit);
        this.schedulerWrapper = schedulerWrapper;
        this.verbundRepository = verbundRepository;
        this.preloadHelper = preloadHelper;
        this.masterDataStatusRepository = masterDataStatusRepository;
    }

    /**
     * This is an overridable hook; the default builds the Retrofit proxy for
     * MasterDataServiceDefinition.
     */
    protected MasterDataServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(MasterDataServiceDefinition.class);
    }

    /**
     * andThen subscribes to the verbund update only after the station update completes, and an
     * error in the station update skips the verbund update. Both calls run at once, so both stored
     * hashes are read when loadMasterData is called, not at subscription. observeOn delivers
     * completion and errors on the main scheduler.
     */
    public Completable loadMasterData() {
        return updateStationList()
                .andThen(updateVerbundList()).observeOn(schedulerWrapper.getMainScheduler());
    }

    /**
     * The station list is loaded from the remote source and stored in a local database.
     * It checks first if a new list of stations is available.
     */
    private Completable updateStationList() {
        String currentStationListHash = masterDataStatusRepository.getStationListHash();

        return masterDataServiceDefinition.getStations(currentStationListHash)
                .doOnError(error -> Logger.e(error, "Error while updating station list"))
                .flatMap(listResponse -> {
                    List<StationDAO> stations;
                    if (listResponse.isSuccessful()) {
                        Logger.d("New station list available");
                        stations = listResponse.body();
                        // A 2xx answer with an empty list falls through to "not updated" below, so
                        // neither the table nor the hash changes.
                        newStationListHash = listResponse.headers().get("X-Masterdata-Hash");
                        Logger.d("New hash of station list is: %s", newStationListHash);
                        return Observable.just(stations);
                    } else if (listResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        Logger.d("No station list update available");
                        return Observable.just(new ArrayList<StationDAO>());
                    } else {
                        //If API is doing something unexpected
                        return Observable.error(evaluateException(listResponse));
                    }
                }).flatMapCompletable(stations -> {
                    if (!stations.isEmpty()) {
                        // Because the hash is saved in doOnComplete, a failed table update keeps
                        // the old hash, and the next run downloads the full list again.
                        return preloadHelper.updateStationTable(stations).doOnComplete(() -> {
                                //Set hash after completion
                                masterDataStatusRepository.setStationListHash(newStationListHash);
                                Logger.d("Station list successfully updated");
                                });
                    } else {
                        Logger.d("Station list not updated");
                        return Completable.complete();
                    }
                }).subscribeOn(schedulerWrapper.getIOScheduler());
    }

    /**
     * The verbund list is loaded from the remote source and stored in the shared preferences.
     * It checks first if a new list of verbundes is available.
     */
    private Completable updateVerbundList() {
        final String currentVerbundListHash = masterDataStatusRepository.getVerbundListHash();
        // Same flow as updateStationList, except that storing in VerbundRepository happens
        // synchronously inside flatMapCompletable.
        return masterDataServiceDefinition.getVerbunde(currentVerbundListHash).doOnError(error -> Logger.e(error, "Error while updating verbund list"))
                .flatMap(listResponse -> {
                    List<Verbund> verbunde;
                    if (listResponse.isSuccessful()) {
                        Logger.d("New verbund list available");
                        verbunde = listResponse.body();
                        newVerbundListHash = listResponse.headers().get("X-Masterdata-Hash");
                        Logger.d("New hash of verbund list is: %s", newVerbundListHash);
                        return Observable.just(verbunde);
                    } else if (listResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        Logger.d("No verbund list update available");
                        return Observable.just(new ArrayList<Verbund>());
                    } else {
                        //If API is doing something unexpected
                        return Observable.error(evaluateException(listResponse));
                    }
                }).flatMapCompletable(verbunde -> {
                    if (!verbunde.isEmpty()) {
                        // The list is stored before the hash, so if setVerbunde throws, the old
                        // hash remains.
                        verbundRepository.setVerbunde(verbunde);
                        masterDataStatusRepository.setVerbundListHash(newVerbundListHash);
                        Logger.d("Verbund list successfully updated");
                    } else {
                        Logger.d("Verbund list not updated");
                    }
                    return Completable.complete();
                }).subscribeOn(schedulerWrapper.getIOScheduler());
    }

    /**
     * @return A list of loaded verbundes stored in the repository
     */
    public List<Verbund> getVerbunde() {
        // Returns an empty list instead of null when the repository has nothing stored.
        List<Verbund> verbundeList = new ArrayList<>();
        if (verbundRepository.getVerbunde() != null) {
            verbundeList = verbundRepository.getVerbunde();
        }
        return verbundeList;
    }

    /**
     * Maps an unsuccessful response to the matching exception.
     *
     * @return Exception is prepared for correct error handling of RxJava
     */
    private Exception evaluateException(Response response) {
        // A server error becomes SDKError UNKNOWN_SDK_ERROR, carrying the status message when there is one.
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
            // For non-500 statuses, the error body is parsed into APIError; if parsing throws
            // IOException, the raw response is wrapped in Retrofit's HttpException instead.
            Converter<ResponseBody, APIError>
                    errorConverter = retrofit.responseBodyConverter(APIError.class, new Annotation[0]);
            APIError error;
            try {
                error = errorConverter.convert(response.errorBody());
                return new APIException(error);
            } catch (IOException e) {
                return new HttpException(response);
            }
        }
    }
}
