/*
 * Exposes RepositoryModule's CheckoutReminderStateRepository binding as a Dagger Factory. get()
 * needs no other bindings: it delegates to the module's providesCheckoutReminderStateRepository
 * and null-checks what comes back. The static create and provision methods let a component either
 * hold the factory or call the binding directly.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesCheckoutReminderStateRepositoryFactory implements Factory<CheckoutReminderStateRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesCheckoutReminderStateRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CheckoutReminderStateRepository get() {
    return providesCheckoutReminderStateRepository(module);
  }

  public static RepositoryModule_ProvidesCheckoutReminderStateRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidesCheckoutReminderStateRepositoryFactory(module);
  }

  /**
   * If the module, or a subclass overriding its create hook, returns null, this throws a
   * NullPointerException with the message below.
   */
  public static CheckoutReminderStateRepository providesCheckoutReminderStateRepository(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providesCheckoutReminderStateRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
