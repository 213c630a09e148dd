/*
 * Dagger factory that builds a new TravelLocationHandler on every get() call, taking its
 * LocationEvaluator from the injected provider at that moment.
 */
package ch.quaberen.mobile.android.sdk.gps.location.handler;

import ch.quaberen.mobile.android.sdk.gps.location.evaluator.LocationEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelLocationHandler_Factory implements Factory<TravelLocationHandler> {
  private final Provider<LocationEvaluator> locationEvaluatorProvider;

  public TravelLocationHandler_Factory(
      Provider<LocationEvaluator> locationEvaluatorProvider) {
    this.locationEvaluatorProvider = locationEvaluatorProvider;
  }

  @Override
  public TravelLocationHandler get() {
    // The evaluator is fetched on each call, so whether handlers share one depends on how the
    // provider is scoped.
    return new TravelLocationHandler(locationEvaluatorProvider.get());
  }

  public static TravelLocationHandler_Factory create(
      Provider<LocationEvaluator> locationEvaluatorProvider) {
    return new TravelLocationHandler_Factory(locationEvaluatorProvider);
  }

  /**
   * Builds a handler directly from a given evaluator, with no provider involved.
   */
  public static TravelLocationHandler newInstance(LocationEvaluator locationEvaluator) {
    return new TravelLocationHandler(locationEvaluator);
  }
}
