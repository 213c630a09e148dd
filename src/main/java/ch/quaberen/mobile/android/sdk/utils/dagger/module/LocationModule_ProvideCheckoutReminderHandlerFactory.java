/*
 * Supplies the CheckoutReminderHandler binding from LocationModule. get resolves the
 * CheckoutReminderStateRepository and CheckoutRepository providers and passes both through the
 * static provideCheckoutReminderHandler to the module, which constructs the handler. A null from
 * the module raises NullPointerException. This factory keeps no instance, so the module's
 * singleton scope has to be applied by whatever wraps the factory.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvideCheckoutReminderHandlerFactory implements Factory<CheckoutReminderHandler> {
  private final LocationModule module;

  /**
   * Kept as a Provider so the repository is resolved when get runs, not when the factory is
   * created.
   */
  private final Provider<CheckoutReminderStateRepository> checkoutReminderStateRepositoryProvider;

  private final Provider<CheckoutRepository> checkoutRepositoryProvider;

  public LocationModule_ProvideCheckoutReminderHandlerFactory(
      LocationModule module,
      Provider<CheckoutReminderStateRepository> checkoutReminderStateRepositoryProvider,
      Provider<CheckoutRepository> checkoutRepositoryProvider) {
    this.module = module;
    this.checkoutReminderStateRepositoryProvider = checkoutReminderStateRepositoryProvider;
    this.checkoutRepositoryProvider = checkoutRepositoryProvider;
  }

  @Override
  public CheckoutReminderHandler get() {
    // The state repository is resolved before the checkout repository, matching the module
    // method's parameter order.
    return provideCheckoutReminderHandler(module, checkoutReminderStateRepositoryProvider.get(), checkoutRepositoryProvider.get());
  }

  public static LocationModule_ProvideCheckoutReminderHandlerFactory create(
      LocationModule module,
      Provider<CheckoutReminderStateRepository> checkoutReminderStateRepositoryProvider,
      Provider<CheckoutRepository> checkoutRepositoryProvider) {
    return new LocationModule_ProvideCheckoutReminderHandlerFactory(module, checkoutReminderStateRepositoryProvider, checkoutRepositoryProvider);
  }

  /**
   * Static, so callers holding both repositories can obtain a handler without building a factory;
   * the same null check applies.
   */
  public static CheckoutReminderHandler provideCheckoutReminderHandler(LocationModule instance,
      CheckoutReminderStateRepository checkoutReminderStateRepository,
      CheckoutRepository checkoutRepository) {
    return Preconditions.checkNotNull(instance.provideCheckoutReminderHandler(checkoutReminderStateRepository, checkoutRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
