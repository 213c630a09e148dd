/*
 * Exposes RepositoryModule's AutoCheckoutRepository binding as a Dagger Factory. get() takes no
 * dependencies from the graph: it calls the module's providesAutoCheckOutRepository and
 * null-checks the value. The static create and provision methods let a component build the factory
 * or invoke the binding directly.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AutoCheckoutRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesAutoCheckOutRepositoryFactory implements Factory<AutoCheckoutRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesAutoCheckOutRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public AutoCheckoutRepository get() {
    return providesAutoCheckOutRepository(module);
  }

  public static RepositoryModule_ProvidesAutoCheckOutRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidesAutoCheckOutRepositoryFactory(module);
  }

  /**
   * A null from the module, for example from an overridden create hook, becomes a
   * NullPointerException here.
   */
  public static AutoCheckoutRepository providesAutoCheckOutRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providesAutoCheckOutRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
