/*
 * Supplies the LocationEvaluator from LocationModule. get resolves the LocationProvider and the
 * CheckinCheckoutLocationProfile from their providers and passes them through the static
 * providesLocationEvaluator to the module. The module forwards to its overridable
 * createLocationEvaluator, so a subclassed module changes what this factory returns. A null result
 * throws NullPointerException.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.gps.location.evaluator.LocationEvaluator;
import ch.quaberen.mobile.android.sdk.gps.location.provider.LocationProvider;
import ch.quaberen.mobile.android.sdk.gps.profiles.CheckinCheckoutLocationProfile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvidesLocationEvaluatorFactory implements Factory<LocationEvaluator> {
  private final LocationModule module;

  /**
   * Holds a Provider of LocationProvider despite its name; calling get on it yields the
   * LocationProvider instance.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<CheckinCheckoutLocationProfile> checkinCheckoutLocationProfileProvider;

  public LocationModule_ProvidesLocationEvaluatorFactory(
      LocationModule module,
      Provider<LocationProvider> locationProvider,
      Provider<CheckinCheckoutLocationProfile> checkinCheckoutLocationProfileProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
    this.checkinCheckoutLocationProfileProvider = checkinCheckoutLocationProfileProvider;
  }

  @Override
  public LocationEvaluator get() {
    // Resolving the LocationProvider first may build it from its Context, EnvironmentInfo,
    // DatabaseLoadHelper and MockLocationUtil before the profile is fetched.
    return providesLocationEvaluator(module, locationProvider.get(), checkinCheckoutLocationProfileProvider.get());
  }

  public static LocationModule_ProvidesLocationEvaluatorFactory create(
      LocationModule module,
      Provider<LocationProvider> locationProvider,
      Provider<CheckinCheckoutLocationProfile> checkinCheckoutLocationProfileProvider) {
    return new LocationModule_ProvidesLocationEvaluatorFactory(module, locationProvider, checkinCheckoutLocationProfileProvider);
  }

  /**
   * Static form for callers that already hold both inputs; it goes through the same module hook
   * and null check.
   */
  public static LocationEvaluator providesLocationEvaluator(LocationModule instance,
      LocationProvider locationProvider,
      CheckinCheckoutLocationProfile checkinCheckoutLocationProfile) {
    return Preconditions.checkNotNull(instance.providesLocationEvaluator(locationProvider, checkinCheckoutLocationProfile), "Cannot return null from a non-@Nullable @Provides method");
  }
}
