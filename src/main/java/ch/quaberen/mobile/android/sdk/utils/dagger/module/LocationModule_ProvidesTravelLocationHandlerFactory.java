/*
 * Exposes LocationModule's travel-location-handler binding as a Dagger Factory. On each get() the
 * factory first pulls a LocationEvaluator from its injected provider, then hands it to the
 * module's providesTravelLocationHandler and null-checks the TravelLocationHandler that comes
 * back. The static create and providesTravelLocationHandler methods let a component build the
 * factory, or run the provision directly with an evaluator it already holds.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.gps.location.evaluator.LocationEvaluator;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvidesTravelLocationHandlerFactory implements Factory<TravelLocationHandler> {
  private final LocationModule module;

  private final Provider<LocationEvaluator> locationEvaluatorProvider;

  public LocationModule_ProvidesTravelLocationHandlerFactory(LocationModule module,
      Provider<LocationEvaluator> locationEvaluatorProvider) {
    this.module = module;
    this.locationEvaluatorProvider = locationEvaluatorProvider;
  }

  @Override
  public TravelLocationHandler get() {
    // The evaluator is requested anew on every call, so whether successive handlers share one
    // evaluator depends on that provider's scope, not on this class.
    return providesTravelLocationHandler(module, locationEvaluatorProvider.get());
  }

  public static LocationModule_ProvidesTravelLocationHandlerFactory create(LocationModule module,
      Provider<LocationEvaluator> locationEvaluatorProvider) {
    return new LocationModule_ProvidesTravelLocationHandlerFactory(module, locationEvaluatorProvider);
  }

  /**
   * Throws a NullPointerException carrying the message below if the module returns null.
   */
  public static TravelLocationHandler providesTravelLocationHandler(LocationModule instance,
      LocationEvaluator locationEvaluator) {
    return Preconditions.checkNotNull(instance.providesTravelLocationHandler(locationEvaluator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
