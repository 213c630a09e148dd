/*
 * Supplies TravelDayService instances. get() takes a ServiceWrapper and a TravelDayRepository from
 * its providers and passes them, with the stored module, to the static providesTravelDayService,
 * which calls the module's method of the same name and throws on a null result. The class stores
 * only the module and the two providers, so every get() call asks the providers again and runs the
 * module method again.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.TravelDayRepository;
import ch.quaberen.mobile.android.sdk.travelday.service.TravelDayService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesTravelDayServiceFactory
    implements Factory<TravelDayService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  private final Provider<TravelDayRepository> travelDayRepositoryProvider;

  public ServiceModule_ProvidesTravelDayServiceFactory(
      ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TravelDayRepository> travelDayRepositoryProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.travelDayRepositoryProvider = travelDayRepositoryProvider;
  }

  @Override
  public TravelDayService get() {
    // ServiceWrapper is requested before TravelDayRepository, following Java's left-to-right
    // argument order.
    return providesTravelDayService(
        module, serviceWrapperProvider.get(), travelDayRepositoryProvider.get());
  }

  public static ServiceModule_ProvidesTravelDayServiceFactory create(
      ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TravelDayRepository> travelDayRepositoryProvider) {
    return new ServiceModule_ProvidesTravelDayServiceFactory(
        module, serviceWrapperProvider, travelDayRepositoryProvider);
  }

  public static TravelDayService providesTravelDayService(
      ServiceModule instance,
      ServiceWrapper serviceWrapper,
      TravelDayRepository travelDayRepository) {
    // A null return from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesTravelDayService(serviceWrapper, travelDayRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
