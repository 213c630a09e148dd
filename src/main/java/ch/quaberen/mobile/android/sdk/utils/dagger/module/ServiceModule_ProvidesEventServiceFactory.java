/*
 * Supplies EventService instances. get() takes a ServiceWrapper and an EventRepository from its
 * providers and gives them, with the stored module, to the static providesEventService, which
 * calls the module method of the same name and turns a null return into an exception. The factory
 * holds no built service, so every get() call asks the providers again and returns whatever the
 * module method produces.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.gps.event.service.EventService;
import ch.quaberen.mobile.android.sdk.storage.repository.database.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesEventServiceFactory implements Factory<EventService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public ServiceModule_ProvidesEventServiceFactory(
      ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public EventService get() {
    // Both providers are asked again on each call, ServiceWrapper first, then EventRepository.
    return providesEventService(
        module, serviceWrapperProvider.get(), eventRepositoryProvider.get());
  }

  public static ServiceModule_ProvidesEventServiceFactory create(
      ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new ServiceModule_ProvidesEventServiceFactory(
        module, serviceWrapperProvider, eventRepositoryProvider);
  }

  /**
   * This can be called without a factory instance when the dependencies are already at hand, and
   * the null check still applies.
   */
  public static EventService providesEventService(
      ServiceModule instance,
      ServiceWrapper serviceWrapper,
      EventRepository eventRepository) {
    return Preconditions.checkNotNull(
        instance.providesEventService(serviceWrapper, eventRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
