/*
 * Supplies InfoMessageService instances from a single dependency. get() takes a ServiceWrapper
 * from its provider and passes it, with the stored module, to the static
 * providesInfoMessageService, which calls the module method and throws rather than return null. No
 * instance is kept, so each get() call invokes the module again.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.infomessage.service.InfoMessageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesInfoMessageServiceFactory
    implements Factory<InfoMessageService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  public ServiceModule_ProvidesInfoMessageServiceFactory(
      ServiceModule module, Provider<ServiceWrapper> serviceWrapperProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  @Override
  public InfoMessageService get() {
    return providesInfoMessageService(module, serviceWrapperProvider.get());
  }

  public static ServiceModule_ProvidesInfoMessageServiceFactory create(
      ServiceModule module, Provider<ServiceWrapper> serviceWrapperProvider) {
    return new ServiceModule_ProvidesInfoMessageServiceFactory(module, serviceWrapperProvider);
  }

  public static InfoMessageService providesInfoMessageService(
      ServiceModule instance, ServiceWrapper serviceWrapper) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesInfoMessageService(serviceWrapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
