/*
 * Implements dagger's Factory for EventReportingService. The two Providers are held and queried
 * only when get() is called, so each get() obtains the current dependency instances and builds a
 * new service through newInstance. The static create and newInstance methods let callers build
 * either the factory or the service directly.
 */
package ch.quaberen.mobile.android.sdk.eventreporting.service;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventReportingService_Factory implements Factory<EventReportingService> {
  private final Provider<ServiceWrapper> serviceWrapperProvider;
  private final Provider<TrackRepository> trackRepositoryProvider;

  public EventReportingService_Factory(Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public EventReportingService get() {
    // Providers are resolved here at call time, not when the factory is constructed.
    return newInstance(serviceWrapperProvider.get(), trackRepositoryProvider.get());
  }

  public static EventReportingService_Factory create(
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    return new EventReportingService_Factory(serviceWrapperProvider, trackRepositoryProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold both dependencies.
   */
  public static EventReportingService newInstance(ServiceWrapper serviceWrapper,
      TrackRepository trackRepository) {
    return new EventReportingService(serviceWrapper, trackRepository);
  }
}
