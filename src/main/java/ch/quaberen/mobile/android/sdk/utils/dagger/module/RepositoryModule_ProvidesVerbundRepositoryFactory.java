/*
 * Supplies a VerbundRepository by asking the held RepositoryModule for it each time get is called.
 * get delegates to the static providesVerbundRepository, which rejects a null result.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.VerbundRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesVerbundRepositoryFactory implements Factory<VerbundRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesVerbundRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public VerbundRepository get() {
    return providesVerbundRepository(module);
  }

  public static RepositoryModule_ProvidesVerbundRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidesVerbundRepositoryFactory(module);
  }

  public static VerbundRepository providesVerbundRepository(RepositoryModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so a null repository never reaches an injection site.
    return Preconditions.checkNotNull(instance.providesVerbundRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
