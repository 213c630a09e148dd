/*
 * Produces a ConnectionStateService on each get call. It fetches a ServiceWrapper from its
 * provider and passes it to ServiceModule.providesConnetionStateService through a static helper
 * that fails on null.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesConnetionStateServiceFactory implements Factory<ConnectionStateService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  public ServiceModule_ProvidesConnetionStateServiceFactory(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  @Override
  public ConnectionStateService get() {
    // The call uses the module's method name exactly as declared there. This class holds no
    // instance, so every get call invokes that method again.
    return providesConnetionStateService(module, serviceWrapperProvider.get());
  }

  public static ServiceModule_ProvidesConnetionStateServiceFactory create(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    return new ServiceModule_ProvidesConnetionStateServiceFactory(module, serviceWrapperProvider);
  }

  public static ConnectionStateService providesConnetionStateService(ServiceModule instance,
      ServiceWrapper serviceWrapper) {
    // A null from the module, including one from an overridden createConnectionStateService,
    // causes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesConnetionStateService(serviceWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
