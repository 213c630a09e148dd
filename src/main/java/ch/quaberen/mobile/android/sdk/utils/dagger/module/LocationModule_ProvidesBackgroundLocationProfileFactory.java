/*
 * Supplies BackgroundLocationProfile from LocationModule by calling its no-argument
 * providesBackgroundLocationProfile, which builds a new profile on every call; a null result is
 * rejected.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvidesBackgroundLocationProfileFactory implements Factory<BackgroundLocationProfile> {
  private final LocationModule module;

  public LocationModule_ProvidesBackgroundLocationProfileFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public BackgroundLocationProfile get() {
    // Because the module method constructs a new object per call, get on its own returns a fresh
    // profile each time; sharing one comes only from a singleton scope applied around this
    // factory.
    return providesBackgroundLocationProfile(module);
  }

  public static LocationModule_ProvidesBackgroundLocationProfileFactory create(
      LocationModule module) {
    return new LocationModule_ProvidesBackgroundLocationProfileFactory(module);
  }

  public static BackgroundLocationProfile providesBackgroundLocationProfile(LocationModule instance) {
    return Preconditions.checkNotNull(instance.providesBackgroundLocationProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
