/*
 * Supplies the Android LocationManager for injection. get takes a Context from its provider and
 * asks the module's providesLocationManager to produce the manager, and it fails rather than
 * return null.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvidesLocationManagerFactory implements Factory<LocationManager> {
  private final LibraryModule module;

  private final Provider<Context> contextProvider;

  public LibraryModule_ProvidesLocationManagerFactory(
      LibraryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    // The Context is resolved per call; a null from the module surfaces here as a
    // NullPointerException rather than a null injection.
    return providesLocationManager(module, contextProvider.get());
  }

  public static LibraryModule_ProvidesLocationManagerFactory create(
      LibraryModule module,
      Provider<Context> contextProvider) {
    return new LibraryModule_ProvidesLocationManagerFactory(module, contextProvider);
  }

  public static LocationManager providesLocationManager(LibraryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providesLocationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
