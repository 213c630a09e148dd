/*
 * Produces a BonusService on each get call. It obtains a ServiceWrapper from its provider and
 * hands it to ServiceModule.providesBonusService through a static helper that rejects null.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.bonus.service.BonusService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesBonusServiceFactory implements Factory<BonusService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  public ServiceModule_ProvidesBonusServiceFactory(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  @Override
  public BonusService get() {
    // The class keeps no instance, so each get call fetches the wrapper and runs the module method
    // once more.
    return providesBonusService(module, serviceWrapperProvider.get());
  }

  public static ServiceModule_ProvidesBonusServiceFactory create(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    return new ServiceModule_ProvidesBonusServiceFactory(module, serviceWrapperProvider);
  }

  public static BonusService providesBonusService(ServiceModule instance,
      ServiceWrapper serviceWrapper) {
    // A null BonusService from the module ends in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providesBonusService(serviceWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
