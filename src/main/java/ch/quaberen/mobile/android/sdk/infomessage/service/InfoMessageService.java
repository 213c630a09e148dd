/*
 * Fetches an InfoMessage over HTTP. The constructor builds a Retrofit implementation of the
 * endpoint interface from the wrapper's Retrofit instance. fetchInfoMessage passes the response
 * stream through the base class's HTTP error handling and scheduler setup, then turns it into a
 * Single.
 */
package ch.quaberen.mobile.android.sdk.infomessage.service;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.infomessage.InfoMessage;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class InfoMessageService extends BaseService {

    private final InfoMessageServiceDefinition infoMessageServiceDefinition;

    public InfoMessageService(ServiceWrapper serviceWrapper) {
        super(serviceWrapper);
        this.infoMessageServiceDefinition = createServiceDefinition(serviceWrapper.getRetrofit());
    }

    private InfoMessageServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(InfoMessageServiceDefinition.class);
    }

    public Single<InfoMessage> fetchInfoMessage() {
        // Single.fromObservable signals an error if the stream completes empty or emits more than
        // one item.
        return Single.fromObservable(infoMessageServiceDefinition.fetchInfoMessage()
                                             .flatMap(this::applyHTTPErrorHandling)
                                             .compose(this::applySchedulers));
    }

}
