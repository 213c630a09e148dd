/*
 * Exposes RepositoryModule's providesStationStatusRepository binding, whose type is
 * MasterDataStatusRepository, as a Dagger Factory. get() takes no dependencies: it calls the
 * module and null-checks the returned repository. The class name follows the provides method's
 * name, not the repository type.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MasterDataStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesStationStatusRepositoryFactory implements Factory<MasterDataStatusRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesStationStatusRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public MasterDataStatusRepository get() {
    return providesStationStatusRepository(module);
  }

  public static RepositoryModule_ProvidesStationStatusRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvidesStationStatusRepositoryFactory(module);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public static MasterDataStatusRepository providesStationStatusRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providesStationStatusRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
