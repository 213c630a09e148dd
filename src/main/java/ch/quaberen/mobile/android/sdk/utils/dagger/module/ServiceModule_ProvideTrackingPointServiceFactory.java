/*
 * Builds a TrackingPointService on demand. get fetches a ServiceWrapper and a TrackRepository from
 * the stored providers and forwards them with the module to a static helper. That helper calls
 * ServiceModule.provideTrackingPointService and checks the result for null.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.track.location.TrackingPointService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideTrackingPointServiceFactory implements Factory<TrackingPointService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  public ServiceModule_ProvideTrackingPointServiceFactory(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public TrackingPointService get() {
    // Arguments are evaluated left to right, so serviceWrapperProvider is queried before
    // trackRepositoryProvider. This class stores no result, so every call invokes the module
    // method again.
    return provideTrackingPointService(module, serviceWrapperProvider.get(), trackRepositoryProvider.get());
  }

  public static ServiceModule_ProvideTrackingPointServiceFactory create(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    return new ServiceModule_ProvideTrackingPointServiceFactory(module, serviceWrapperProvider, trackRepositoryProvider);
  }

  public static TrackingPointService provideTrackingPointService(ServiceModule instance,
      ServiceWrapper serviceWrapper, TrackRepository trackRepository) {
    // checkNotNull throws a NullPointerException with this message when the module, or an
    // overriding createTrackingPointService, returns null.
    return Preconditions.checkNotNull(instance.provideTrackingPointService(serviceWrapper, trackRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
