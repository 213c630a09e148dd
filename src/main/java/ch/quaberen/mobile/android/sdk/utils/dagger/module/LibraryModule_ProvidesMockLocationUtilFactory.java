/*
 * Supplies MockLocationUtil for injection by calling the module's no-argument
 * providesMockLocationUtil and rejecting a null result. Only the module is stored, because that
 * method takes no dependencies.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_ProvidesMockLocationUtilFactory implements Factory<MockLocationUtil> {
  private final LibraryModule module;

  public LibraryModule_ProvidesMockLocationUtilFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public MockLocationUtil get() {
    return providesMockLocationUtil(module);
  }

  public static LibraryModule_ProvidesMockLocationUtilFactory create(LibraryModule module) {
    return new LibraryModule_ProvidesMockLocationUtilFactory(module);
  }

  public static MockLocationUtil providesMockLocationUtil(LibraryModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providesMockLocationUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
