/*
 * Exposes RepositoryModule's AbonnementRepository binding as a Dagger Factory. get() has no
 * dependencies to resolve: it calls the module's providesAbonnementRepository and null-checks the
 * result. The module's @Singleton scope is enforced by the component, so this factory itself never
 * caches.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AbonnementRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesAbonnementRepositoryFactory implements Factory<AbonnementRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesAbonnementRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public AbonnementRepository get() {
    return providesAbonnementRepository(module);
  }

  public static RepositoryModule_ProvidesAbonnementRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidesAbonnementRepositoryFactory(module);
  }

  /**
   * Throws a NullPointerException with this message if the module, or a subclass overriding its
   * create hook, returns null.
   */
  public static AbonnementRepository providesAbonnementRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providesAbonnementRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
