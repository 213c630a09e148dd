/*
 * Exposes RepositoryModule's CheckoutRepository binding as a Dagger Factory. Each get() first
 * obtains the SDKQuaberenOpenhelper from its provider, then passes it to the module's
 * providesCheckoutRepository and null-checks the repository that is returned. The static create
 * and providesCheckoutRepository methods let a component build the factory, or run the provision
 * with a helper it already has.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesCheckoutRepositoryFactory implements Factory<CheckoutRepository> {
  private final RepositoryModule module;

  /**
   * Held as a Provider and only resolved inside get(), so the helper is not built when the factory
   * is created.
   */
  private final Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider;

  public RepositoryModule_ProvidesCheckoutRepositoryFactory(RepositoryModule module,
      Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
    this.module = module;
    this.quaberenOpenhelperProvider = quaberenOpenhelperProvider;
  }

  @Override
  public CheckoutRepository get() {
    return providesCheckoutRepository(module, quaberenOpenhelperProvider.get());
  }

  public static RepositoryModule_ProvidesCheckoutRepositoryFactory create(RepositoryModule module,
      Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
    return new RepositoryModule_ProvidesCheckoutRepositoryFactory(module, quaberenOpenhelperProvider);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public static CheckoutRepository providesCheckoutRepository(RepositoryModule instance,
      SDKQuaberenOpenhelper quaberenOpenhelper) {
    return Preconditions.checkNotNull(instance.providesCheckoutRepository(quaberenOpenhelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
