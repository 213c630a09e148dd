/*
 * Produces a CustomerService each time get is called. It pulls a ServiceWrapper from its provider
 * and hands it to ServiceModule.provideCustomerService through a static helper that rejects null.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.registration.service.CustomerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideCustomerServiceFactory implements Factory<CustomerService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  public ServiceModule_ProvideCustomerServiceFactory(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  @Override
  public CustomerService get() {
    // No instance is cached in this class, so every get call fetches the wrapper again and runs
    // the module method anew.
    return provideCustomerService(module, serviceWrapperProvider.get());
  }

  public static ServiceModule_ProvideCustomerServiceFactory create(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    return new ServiceModule_ProvideCustomerServiceFactory(module, serviceWrapperProvider);
  }

  public static CustomerService provideCustomerService(ServiceModule instance,
      ServiceWrapper serviceWrapper) {
    // A null from provideCustomerService, including one from an overridden createCustomerService,
    // ends in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideCustomerService(serviceWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
