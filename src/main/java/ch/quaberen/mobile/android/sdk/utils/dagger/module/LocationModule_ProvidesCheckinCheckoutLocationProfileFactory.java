/*
 * Supplies CheckinCheckoutLocationProfile from LocationModule through its no-argument
 * providesCheckinCheckoutLocationProfile, rejecting null. The same profile feeds the
 * LocationEvaluator binding, so sharing it relies on the singleton scope.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.gps.profiles.CheckinCheckoutLocationProfile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvidesCheckinCheckoutLocationProfileFactory implements Factory<CheckinCheckoutLocationProfile> {
  private final LocationModule module;

  public LocationModule_ProvidesCheckinCheckoutLocationProfileFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public CheckinCheckoutLocationProfile get() {
    // Calling get directly yields a new profile per call, because the module method constructs one
    // each time.
    return providesCheckinCheckoutLocationProfile(module);
  }

  public static LocationModule_ProvidesCheckinCheckoutLocationProfileFactory create(
      LocationModule module) {
    return new LocationModule_ProvidesCheckinCheckoutLocationProfileFactory(module);
  }

  public static CheckinCheckoutLocationProfile providesCheckinCheckoutLocationProfile(LocationModule instance) {
    return Preconditions.checkNotNull(instance.providesCheckinCheckoutLocationProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
