/*
 * Builds CheckoutReminderService instances from a provider of CheckoutReminderHandler and one of
 * DatabaseLoadHelper. Instances come either through create() plus get(), which asks both providers
 * on every call, or through newInstance(), which takes dependencies the caller already holds.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.service;

import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutReminderService_Factory implements Factory<CheckoutReminderService> {
  private final Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider;

  private final Provider<DatabaseLoadHelper> databaseLoadHelperProvider;

  public CheckoutReminderService_Factory(
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider) {
    this.checkoutReminderHandlerProvider = checkoutReminderHandlerProvider;
    this.databaseLoadHelperProvider = databaseLoadHelperProvider;
  }

  @Override
  public CheckoutReminderService get() {
    // Each call asks both providers again and builds a new service, taking the handler first and
    // then the helper to match the constructor's parameter order.
    return new CheckoutReminderService(checkoutReminderHandlerProvider.get(), databaseLoadHelperProvider.get());
  }

  public static CheckoutReminderService_Factory create(
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider) {
    return new CheckoutReminderService_Factory(checkoutReminderHandlerProvider, databaseLoadHelperProvider);
  }

  /**
   * Bypasses the providers entirely and passes the given objects straight to the constructor.
   */
  public static CheckoutReminderService newInstance(CheckoutReminderHandler checkoutReminderHandler,
      DatabaseLoadHelper databaseLoadHelper) {
    return new CheckoutReminderService(checkoutReminderHandler, databaseLoadHelper);
  }
}
