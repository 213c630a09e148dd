/*
 * Exposes RepositoryModule's UserCredentialsRepository binding as a Dagger Factory. get() has no
 * dependencies to resolve: it calls the module's providesUserCredentialsRepository and null-checks
 * the value. The factory keeps no instance of its own, so the component's @Singleton scoping is
 * what limits construction to once.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesUserCredentialsRepositoryFactory implements Factory<UserCredentialsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesUserCredentialsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public UserCredentialsRepository get() {
    return providesUserCredentialsRepository(module);
  }

  public static RepositoryModule_ProvidesUserCredentialsRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvidesUserCredentialsRepositoryFactory(module);
  }

  /**
   * A null from the module, for example from a subclass overriding its create hook, becomes a
   * NullPointerException with the message below.
   */
  public static UserCredentialsRepository providesUserCredentialsRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providesUserCredentialsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
