/*
 * Builds DbEventRepository instances for injection, taking the open helper from a provider.
 * newInstance builds one directly from a given helper, with no provider involved.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbEventRepository_Factory implements Factory<DbEventRepository> {
  private final Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider;

  public DbEventRepository_Factory(Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
    this.quaberenOpenhelperProvider = quaberenOpenhelperProvider;
  }

  @Override
  public DbEventRepository get() {
    // Each call asks the provider for a helper and returns a new repository; whether helpers are
    // shared depends on the provider.
    return new DbEventRepository(quaberenOpenhelperProvider.get());
  }

  public static DbEventRepository_Factory create(
      Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
    return new DbEventRepository_Factory(quaberenOpenhelperProvider);
  }

  /** Proxies {@link DbEventRepository#DbEventRepository(SDKQuaberenOpenhelper)}. */
  public static DbEventRepository newInstance(SDKQuaberenOpenhelper quaberenOpenhelper) {
    return new DbEventRepository(quaberenOpenhelper);
  }
}
