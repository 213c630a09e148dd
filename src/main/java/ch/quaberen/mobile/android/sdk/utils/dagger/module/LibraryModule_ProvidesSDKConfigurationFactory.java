/*
 * Supplies the SDKConfiguration for injection through the module's no-argument
 * providesSDKConfiguration, rejecting a null result. Only the module is stored, since nothing else
 * feeds into it.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.access.SDKConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_ProvidesSDKConfigurationFactory implements Factory<SDKConfiguration> {
  private final LibraryModule module;

  public LibraryModule_ProvidesSDKConfigurationFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public SDKConfiguration get() {
    // Each call reaches the module again; a null result throws NullPointerException.
    return providesSDKConfiguration(module);
  }

  public static LibraryModule_ProvidesSDKConfigurationFactory create(LibraryModule module) {
    return new LibraryModule_ProvidesSDKConfigurationFactory(module);
  }

  public static SDKConfiguration providesSDKConfiguration(LibraryModule instance) {
    return Preconditions.checkNotNull(instance.providesSDKConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
