/*
 * Assembles a CoreService from five dependencies: a ServiceWrapper, a ConnectionStateService, an
 * InfoMessageService, an EventService and an Android Context. The factory stores one provider per
 * dependency. On each get call it asks all five for a value and passes them with the module to a
 * static helper, which calls ServiceModule.providesCoreService and rejects a null result. Three of
 * these providers deliver services that ServiceModule itself binds, so fetching them may build
 * those services first.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;
import ch.quaberen.mobile.android.sdk.core.CoreService;
import ch.quaberen.mobile.android.sdk.gps.event.service.EventService;
import ch.quaberen.mobile.android.sdk.infomessage.service.InfoMessageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesCoreServiceFactory implements Factory<CoreService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  private final Provider<ConnectionStateService> connectionStateServiceProvider;

  private final Provider<InfoMessageService> infoMessageServiceProvider;

  private final Provider<EventService> eventServiceProvider;

  private final Provider<Context> contextProvider;

  /**
   * The providers must be passed in the same order as CoreService's constructor parameters. They
   * are stored as given and never replaced.
   */
  public ServiceModule_ProvidesCoreServiceFactory(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<ConnectionStateService> connectionStateServiceProvider,
      Provider<InfoMessageService> infoMessageServiceProvider,
      Provider<EventService> eventServiceProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.connectionStateServiceProvider = connectionStateServiceProvider;
    this.infoMessageServiceProvider = infoMessageServiceProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CoreService get() {
    // Java evaluates the arguments left to right, so the providers are queried in this order:
    // wrapper, connection state, info message, event, context. Any service that has not yet been
    // created is built during this call, before CoreService. This class caches nothing, so a
    // second get call queries all five providers again.
    return providesCoreService(module, serviceWrapperProvider.get(), connectionStateServiceProvider.get(), infoMessageServiceProvider.get(), eventServiceProvider.get(), contextProvider.get());
  }

  public static ServiceModule_ProvidesCoreServiceFactory create(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider,
      Provider<ConnectionStateService> connectionStateServiceProvider,
      Provider<InfoMessageService> infoMessageServiceProvider,
      Provider<EventService> eventServiceProvider, Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesCoreServiceFactory(module, serviceWrapperProvider, connectionStateServiceProvider, infoMessageServiceProvider, eventServiceProvider, contextProvider);
  }

  public static CoreService providesCoreService(ServiceModule instance,
      ServiceWrapper serviceWrapper, ConnectionStateService connectionStateService,
      InfoMessageService infoMessageService, EventService eventService, Context context) {
    // checkNotNull throws a NullPointerException with this message if providesCoreService, or an
    // overriding createCoreService, returns null. This happens before any caller receives the
    // object.
    return Preconditions.checkNotNull(instance.providesCoreService(serviceWrapper, connectionStateService, infoMessageService, eventService, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
