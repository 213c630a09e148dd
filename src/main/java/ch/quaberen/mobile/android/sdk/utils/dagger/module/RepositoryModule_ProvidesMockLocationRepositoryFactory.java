/*
 * Exposes RepositoryModule's MockLocationRepository binding as a Dagger Factory. get() needs
 * nothing from the graph: it calls the module's providesMockLocationRepository and null-checks the
 * result. The static create and provision methods let a component hold the factory or call the
 * binding directly.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MockLocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesMockLocationRepositoryFactory implements Factory<MockLocationRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesMockLocationRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public MockLocationRepository get() {
    return providesMockLocationRepository(module);
  }

  public static RepositoryModule_ProvidesMockLocationRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidesMockLocationRepositoryFactory(module);
  }

  /**
   * Throws a NullPointerException with this message if the module, or a subclass override of its
   * create hook, returns null.
   */
  public static MockLocationRepository providesMockLocationRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providesMockLocationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
