/*
 * Supplies the LocationProvider from LocationModule, the deepest link of the location chain. get
 * resolves four dependencies (the Android Context, EnvironmentInfo, DatabaseLoadHelper and
 * MockLocationUtil), and the static providesLocationProvider passes them to the module, which
 * hands them to its overridable createLocationProvider. A null result raises NullPointerException
 * with the standard message.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.gps.location.provider.LocationProvider;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvidesLocationProviderFactory implements Factory<LocationProvider> {
  private final LocationModule module;

  /**
   * All four inputs are stored as Providers and resolved only inside get, so creating the factory
   * builds none of them.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  private final Provider<DatabaseLoadHelper> databaseLoadHelperProvider;

  private final Provider<MockLocationUtil> mockLocationUtilProvider;

  public LocationModule_ProvidesLocationProviderFactory(
      LocationModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider,
      Provider<MockLocationUtil> mockLocationUtilProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.databaseLoadHelperProvider = databaseLoadHelperProvider;
    this.mockLocationUtilProvider = mockLocationUtilProvider;
  }

  @Override
  public LocationProvider get() {
    // Resolution follows the module's parameter order: Context, EnvironmentInfo,
    // DatabaseLoadHelper, then MockLocationUtil. If one provider throws, the later ones are never
    // asked.
    return providesLocationProvider(module, contextProvider.get(), environmentInfoProvider.get(), databaseLoadHelperProvider.get(), mockLocationUtilProvider.get());
  }

  public static LocationModule_ProvidesLocationProviderFactory create(
      LocationModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider,
      Provider<MockLocationUtil> mockLocationUtilProvider) {
    return new LocationModule_ProvidesLocationProviderFactory(module, contextProvider, environmentInfoProvider, databaseLoadHelperProvider, mockLocationUtilProvider);
  }

  /**
   * Lets callers supply the four values directly; the module instance, possibly a subclass,
   * decides how they are combined.
   */
  public static LocationProvider providesLocationProvider(LocationModule instance, Context context,
      EnvironmentInfo environmentInfo, DatabaseLoadHelper databaseLoadHelper,
      MockLocationUtil mockLocationUtil) {
    // checkNotNull turns a null from the module or its create hook into a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.providesLocationProvider(context, environmentInfo, databaseLoadHelper, mockLocationUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
