/*
 * Downloads a monthly debit note through a client created by Retrofit and exposes it as a Single,
 * passing the response through the HTTP error handling and scheduler composition inherited from
 * BaseService.
 */
package ch.quaberen.mobile.android.sdk.debitnote;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.debitnote.model.DebitNoteResponse;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class DebitNoteService extends BaseService {

    private final DebitNoteServiceDefinition debitNoteServiceDefinition;

    public DebitNoteService(ServiceWrapper serviceWrapper) {
        super(serviceWrapper);
        // The client is created once from the wrapper's Retrofit instance and reused for every
        // download.
        debitNoteServiceDefinition = createServiceDefinition(serviceWrapper.getRetrofit());
    }

    private DebitNoteServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(DebitNoteServiceDefinition.class);
    }

    public Single<DebitNoteResponse> downloadDebitNote(int month, int year) {
        // Month and year go unchanged into the query; Single.fromObservable expects the one
        // response the Observable emits.
        return Single.fromObservable(debitNoteServiceDefinition.downloadDebitNote(month, year)
                .flatMap(this::applyHTTPErrorHandling)
                .compose(this::applySchedulers));
    }
}
