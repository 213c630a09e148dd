/*
 * Builds an AboService on demand. It holds the module and two providers, fetches a ServiceWrapper
 * and an AbonnementRepository from them on each get call, and passes both to
 * ServiceModule.provideAboService through a static helper. That helper fails on a null result.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.abo.service.AboService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AbonnementRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideAboServiceFactory implements Factory<AboService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  private final Provider<AbonnementRepository> abonnementRepositoryProvider;

  public ServiceModule_ProvideAboServiceFactory(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<AbonnementRepository> abonnementRepositoryProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.abonnementRepositoryProvider = abonnementRepositoryProvider;
  }

  @Override
  public AboService get() {
    // Java evaluates arguments left to right, so the ServiceWrapper provider is asked before the
    // AbonnementRepository provider. This class keeps no instance itself, so each get call runs
    // the module method again.
    return provideAboService(module, serviceWrapperProvider.get(), abonnementRepositoryProvider.get());
  }

  public static ServiceModule_ProvideAboServiceFactory create(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<AbonnementRepository> abonnementRepositoryProvider) {
    return new ServiceModule_ProvideAboServiceFactory(module, serviceWrapperProvider, abonnementRepositoryProvider);
  }

  public static AboService provideAboService(ServiceModule instance,
      ServiceWrapper serviceWrapper, AbonnementRepository abonnementRepository) {
    // checkNotNull throws a NullPointerException with this message if provideAboService or an
    // overriding createAboService returns null.
    return Preconditions.checkNotNull(instance.provideAboService(serviceWrapper, abonnementRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
