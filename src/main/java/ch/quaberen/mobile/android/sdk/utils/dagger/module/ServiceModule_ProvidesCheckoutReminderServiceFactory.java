/*
 * Builds a CheckoutReminderService on demand from a CheckoutReminderHandler and a
 * DatabaseLoadHelper. get fetches both from their stored providers and passes them with the module
 * to a static helper. That helper calls ServiceModule.providesCheckoutReminderService and rejects
 * a null result.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.checkoutreminder.service.CheckoutReminderService;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesCheckoutReminderServiceFactory implements Factory<CheckoutReminderService> {
  private final ServiceModule module;

  private final Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider;

  private final Provider<DatabaseLoadHelper> databaseLoadHelperProvider;

  /**
   * The module and both providers are stored unchanged and never replaced, so every later get call
   * uses these same sources.
   */
  public ServiceModule_ProvidesCheckoutReminderServiceFactory(ServiceModule module,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider) {
    this.module = module;
    this.checkoutReminderHandlerProvider = checkoutReminderHandlerProvider;
    this.databaseLoadHelperProvider = databaseLoadHelperProvider;
  }

  @Override
  public CheckoutReminderService get() {
    // Left-to-right evaluation asks the handler provider before the DatabaseLoadHelper provider.
    // No result is cached here, so repeated calls run the module method each time.
    return providesCheckoutReminderService(module, checkoutReminderHandlerProvider.get(), databaseLoadHelperProvider.get());
  }

  public static ServiceModule_ProvidesCheckoutReminderServiceFactory create(ServiceModule module,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider) {
    return new ServiceModule_ProvidesCheckoutReminderServiceFactory(module, checkoutReminderHandlerProvider, databaseLoadHelperProvider);
  }

  public static CheckoutReminderService providesCheckoutReminderService(ServiceModule instance,
      CheckoutReminderHandler checkoutReminderHandler, DatabaseLoadHelper databaseLoadHelper) {
    // checkNotNull throws a NullPointerException with this message if the module, or an overriding
    // createCheckoutReminderService, returns null.
    return Preconditions.checkNotNull(instance.providesCheckoutReminderService(checkoutReminderHandler, databaseLoadHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
