/*
 * Exposes the server's connection-state endpoint as an Observable. The constructor has Retrofit
 * build an implementation of ConnectionStateServiceDefinition from the wrapper's Retrofit
 * instance. getState() then runs each response through BaseService's HTTP error handling and
 * afterwards through its scheduler setup.
 */
package ch.quaberen.mobile.android.sdk.connection;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.connection.model.StateResponse;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class ConnectionStateService extends BaseService {

    private final ConnectionStateServiceDefinition connectionStateServiceDefinition;

    public ConnectionStateService(ServiceWrapper serviceWrapper) {
        super(serviceWrapper);
        // The Retrofit proxy is built once here, and every getState() call reuses it.
        connectionStateServiceDefinition = createServiceDefinition(serviceWrapper.getRetrofit());
    }

    private ConnectionStateServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(ConnectionStateServiceDefinition.class);
    }

    public Observable<StateResponse> getState() {
        return connectionStateServiceDefinition.getState()
                .flatMap(this::applyHTTPErrorHandling)
                .compose(this::applySchedulers);
    }

}
