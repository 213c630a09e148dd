/*
 * Dagger Factory for StationService. get() asks each of the three providers for its current
 * instance and passes them to the constructor, so every get() call builds a new StationService.
 * The factory keeps no instance of its own, so repeated get() calls never return the same object.
 * create wraps the providers in a new factory. newInstance calls the constructor directly with
 * dependencies the caller already has, and skips the providers.
 */
package ch.quaberen.mobile.android.sdk.station.service;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StationService_Factory implements Factory<StationService> {
    private final Provider<TravelLocationHandler> travelLocationHandlerProvider;

    private final Provider<DatabaseLoadHelper> databaseLoadHelperProvider;

    private final Provider<SchedulerWrapper> schedulerWrapperProvider;

    public StationService_Factory(Provider<TravelLocationHandler> travelLocationHandlerProvider, Provider<DatabaseLoadHelper> databaseLoadHelperProvider, Provider<SchedulerWrapper> schedulerWrapperProvider) {
        this.travelLocationHandlerProvider = travelLocationHandlerProvider;
        this.databaseLoadHelperProvider = databaseLoadHelperProvider;
        this.schedulerWrapperProvider = schedulerWrapperProvider;
    }

    @Override
    public StationService get() {
        // The providers are read in constructor parameter order: location handler, then database
        // helper, then scheduler wrapper.
        return new StationService(travelLocationHandlerProvider.get(), databaseLoadHelperProvider.get(), schedulerWrapperProvider.get());
    }

    public static StationService_Factory create(Provider<TravelLocationHandler> travelLocationHandlerProvider, Provider<DatabaseLoadHelper> databaseLoadHelperProvider, Provider<SchedulerWrapper> schedulerWrapperProvider) {
        return new StationService_Factory(travelLocationHandlerProvider, databaseLoadHelperProvider, schedulerWrapperProvider);
    }

    /** Proxies {@link StationService#StationService(TravelLocationHandler, DatabaseLoadHelper, SchedulerWrapper)}. */
    public static StationService newInstance(TravelLocationHandler travelLocationHandler, DatabaseLoadHelper databaseLoadHelper, SchedulerWrapper schedulerWrapper) {
        return new StationService(travelLocationHandler, databaseLoadHelper, schedulerWrapper);
    }
}
