/*
 * Supplies EventReportingService instances. get() takes a ServiceWrapper and a TrackRepository
 * from its two providers and passes both, with the stored module, to the static
 * providesEventDetectionService. That method forwards them to the module's
 * providesEventDetectionService and refuses a null result. Nothing is cached, so each get() asks
 * both providers again and calls the module again. create is a static alternative to the
 * constructor.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.eventreporting.service.EventReportingService;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesEventDetectionServiceFactory
    implements Factory<EventReportingService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  public ServiceModule_ProvidesEventDetectionServiceFactory(
      ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public EventReportingService get() {
    // Java evaluates arguments left to right, so on every call the ServiceWrapper provider is
    // queried before the TrackRepository provider.
    return providesEventDetectionService(
        module, serviceWrapperProvider.get(), trackRepositoryProvider.get());
  }

  public static ServiceModule_ProvidesEventDetectionServiceFactory create(
      ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    return new ServiceModule_ProvidesEventDetectionServiceFactory(
        module, serviceWrapperProvider, trackRepositoryProvider);
  }

  public static EventReportingService providesEventDetectionService(
      ServiceModule instance,
      ServiceWrapper serviceWrapper,
      TrackRepository trackRepository) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // service.
    return Preconditions.checkNotNull(
        instance.providesEventDetectionService(serviceWrapper, trackRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
