/*
 * Fills the two package-visible @Inject fields of CustomerService from Dagger providers. create
 * only wraps the two providers in a new injector. injectMembers takes one value from each provider
 * per call and hands it to the matching static inject method. The static methods can also set a
 * single field without building an injector. CustomerService's constructor calls inject(), which
 * passes the instance to the library component, so both fields stay null until the constructor
 * reaches that call.
 */
package ch.quaberen.mobile.android.sdk.registration.service;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.ChannelRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerService_MembersInjector implements MembersInjector<CustomerService> {
    private final Provider<UserCredentialsRepository> userCredentialsRepositoryProvider;

    private final Provider<ChannelRepository> channelRepositoryProvider;

    public CustomerService_MembersInjector(Provider<UserCredentialsRepository> userCredentialsRepositoryProvider,
                                           Provider<ChannelRepository> channelRepositoryProvider) {
        this.userCredentialsRepositoryProvider = userCredentialsRepositoryProvider;
        this.channelRepositoryProvider = channelRepositoryProvider;
    }

    public static MembersInjector<CustomerService> create(
            Provider<UserCredentialsRepository> userCredentialsRepositoryProvider,
            Provider<ChannelRepository> channelRepositoryProvider) {
        return new CustomerService_MembersInjector(userCredentialsRepositoryProvider, channelRepositoryProvider);
    }

    @Override
    public void injectMembers(CustomerService instance) {
        // Each call asks the providers again, so injecting a second instance may receive new
        // repository objects if the providers are unscoped.
        injectUserCredentialsRepository(instance, userCredentialsRepositoryProvider.get());
        injectChannelRepository(instance, channelRepositoryProvider.get());
    }

    public static void injectUserCredentialsRepository(CustomerService instance,
                                                       UserCredentialsRepository userCredentialsRepository) {
        // A plain field write works only because the field is package-private and this class
        // shares CustomerService's package.
        instance.userCredentialsRepository = userCredentialsRepository;
    }

    public static void injectChannelRepository(CustomerService instance, ChannelRepository channelRepository) {
        instance.channelRepository = channelRepository;
    }
}
