/*
 * Supplies StationService instances built from a TravelLocationHandler, a DatabaseLoadHelper and a
 * SchedulerWrapper. get() takes the three from their providers and passes them, with the stored
 * module, to the static providesStationService, which calls the module method and refuses a null
 * result. No built service is kept, so each get() call asks all three providers again and invokes
 * the module again.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.station.service.StationService;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesStationServiceFactory implements Factory<StationService> {
  private final ServiceModule module;

  private final Provider<TravelLocationHandler> travelLocationHandlerProvider;

  private final Provider<DatabaseLoadHelper> databaseLoadHelperProvider;

  private final Provider<SchedulerWrapper> schedulerWrapperProvider;

  /**
   * The constructor only stores the providers, and none of them is called until get().
   */
  public ServiceModule_ProvidesStationServiceFactory(
      ServiceModule module,
      Provider<TravelLocationHandler> travelLocationHandlerProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider) {
    this.module = module;
    this.travelLocationHandlerProvider = travelLocationHandlerProvider;
    this.databaseLoadHelperProvider = databaseLoadHelperProvider;
    this.schedulerWrapperProvider = schedulerWrapperProvider;
  }

  @Override
  public StationService get() {
    // Providers are queried left to right: TravelLocationHandler, then DatabaseLoadHelper, then
    // SchedulerWrapper.
    return providesStationService(
        module,
        travelLocationHandlerProvider.get(),
        databaseLoadHelperProvider.get(),
        schedulerWrapperProvider.get());
  }

  public static ServiceModule_ProvidesStationServiceFactory create(
      ServiceModule module,
      Provider<TravelLocationHandler> travelLocationHandlerProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider) {
    return new ServiceModule_ProvidesStationServiceFactory(
        module, travelLocationHandlerProvider, databaseLoadHelperProvider, schedulerWrapperProvider);
  }

  public static StationService providesStationService(
      ServiceModule instance,
      TravelLocationHandler travelLocationHandler,
      DatabaseLoadHelper databaseLoadHelper,
      SchedulerWrapper schedulerWrapper) {
    // A null from the module triggers a NullPointerException with the message below, so a caller
    // that receives a value can rely on it being non-null.
    return Preconditions.checkNotNull(
        instance.providesStationService(
            travelLocationHandler, databaseLoadHelper, schedulerWrapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
