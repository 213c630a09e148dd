/*
 * Exposes the remote abo endpoints as RxJava Observables and keeps the local AbonnementRepository
 * in step with each successful response. Every network method first checks isUserRegistered() and
 * otherwise returns an error Observable from createUnauthorizedException() without sending a
 * request. A successful response passes through the inherited error handling and scheduler
 * composition, then a map step writes to the repository: a list save for getAbos, an add for each
 * added abo, a delete for deleteAbo. The two local methods read or rewrite the repository
 * directly, with no network call.
 */
package ch.quaberen.mobile.android.sdk.abo.service;

import ch.quaberen.mobile.android.sdk.abo.AboValidityCheck;
import ch.quaberen.mobile.android.sdk.abo.model.AboExpirations;
import ch.quaberen.mobile.android.sdk.abo.model.AboRequestModel;
import ch.quaberen.mobile.android.sdk.abo.model.AboRequestModelInternal;
import ch.quaberen.mobile.android.sdk.abo.model.AboResponse;
import ch.quaberen.mobile.android.sdk.abo.model.AboResponseWrapper;
import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AbonnementRepository;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;

public class AboService extends BaseService {

    private final AboServiceDefinition aboServiceDefinition;

    protected AbonnementRepository abonnementRepository;

    public AboService(ServiceWrapper serviceWrapper, AbonnementRepository abonnementRepository) {
        super(serviceWrapper);
        // retrofit is an inherited field read after super(serviceWrapper) returns;
        // createServiceDefinition is protected so a subclass can supply another definition, but it
        // runs before this subclass's own fields are initialised.
        this.aboServiceDefinition = createServiceDefinition(retrofit);
        this.abonnementRepository = abonnementRepository;
    }

    protected AboServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(AboServiceDefinition.class);
    }

    /**
     * Same as getAbos(false), so the server is asked without the force flag.
     */
    @Deprecated
    public Observable<List<AboResponse>> getAbos() {
        return getAbos(false);
    }

    public Observable<List<AboResponse>> getAbos(boolean forceUpdate) {
        if (isUserRegistered()) {
            // forceUpdate is sent unchanged as the query flag of the GET request.
            return aboServiceDefinition.getAbos(forceUpdate)
                    .flatMap(this::applyHTTPErrorHandling)
                    .compose(AboService.this::applySchedulers)
                    .map(list -> {
                        // The list is saved before the validity check, so the check reads the
                        // repository with the new list already in it.
                        abonnementRepository.saveOrUpdate(list);
                        return validateAbos(list);
                    });
        } else {
            return Observable.error(createUnauthorizedException());
        }
    }

    public Observable<AboResponse> addAbo(int aboNumber) {
        if (isUserRegistered()) {
            AboRequestModelInternal aboInternal = new AboRequestModelInternal();
            aboInternal.setAboNo(aboNumber);

            return aboServiceDefinition.addAbo(aboInternal)
                    .flatMap(this::applyHTTPErrorHandling)
                    .compose(AboService.this::applySchedulers)
                    .map(this::persistAbo);
        } else {
            return Observable.error(createUnauthorizedException());
        }
    }

    public Observable<AboResponse> addAbo(AboRequestModel aboRequestModel) {
        if (isUserRegistered()) {
            AboRequestModelInternal aboRequestModelInternal = ModelMapper.createInternalFromAboRequestModel(aboRequestModel);

            return aboServiceDefinition.addAboManual(aboRequestModelInternal)
                    .flatMap(this::applyHTTPErrorHandling)
                    .compose(AboService.this::applySchedulers)
                    .map(this::persistAbo);
        } else {
            return Observable.error(createUnauthorizedException());
        }

    }

    public Observable<Object> deleteAbo(Integer aboNo) {
        if (isUserRegistered()) {

            // Unlike the other calls this uses applyResponseHandling, and the body type is Void,
            // so the map emits a plain new Object only as a signal that the local entry for aboNo
            // has been removed.
            return aboServiceDefinition.deleteAbo(aboNo)
                    .flatMap(this::applyResponseHandling)
                    .compose(AboService.this::applySchedulers)
                    .map(response -> {
                        abonnementRepository.deleteAboFromLocalRepository(aboNo);
                        return new Object();
                    });
        } else {
            return Observable.error(createUnauthorizedException());
        }
    }

    /**
     * No registration check and no request: the stored wrapper is loaded once, each id is added to
     * its silent set, and it is saved once, even for an empty list.
     */
    public void dismissNotificationForAbo(List<Integer> aboId){
        AboResponseWrapper aboResponseWrapper = abonnementRepository.getAbonnementModel();

        for (Integer silentAbo: aboId) {
            aboResponseWrapper.addAboIdToSilentSet(silentAbo);
        }

        abonnementRepository.saveOrUpdate(aboResponseWrapper);
    }

    /**
     * Runs synchronously against whatever the repository currently holds.
     */
    public AboExpirations checkAboExpiration() {
        return AboValidityCheck.validateAbos(abonnementRepository);
    }

    private List<AboResponse> validateAbos(List<AboResponse> abos) {
        // The check's return value is not used here; subscribers receive the server list
        // unchanged.
        AboValidityCheck.validateAbos(abonnementRepository);
        return abos;
    }

    private AboResponse persistAbo(AboResponse aboResponse) {
        abonnementRepository.addAbo(aboResponse);
        return aboResponse;
    }
}
