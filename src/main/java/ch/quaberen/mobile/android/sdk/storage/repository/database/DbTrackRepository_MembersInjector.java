/*
 * Sets the load helper on a DbTrackRepository. injectMembers takes one helper from the provider
 * per call and passes it to injectHelper, which also works on its own when a helper is already
 * available.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DbTrackRepository_MembersInjector
    implements MembersInjector<DbTrackRepository> {
  private final Provider<DatabaseLoadHelper> helperProvider;

  public DbTrackRepository_MembersInjector(Provider<DatabaseLoadHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<DbTrackRepository> create(
      Provider<DatabaseLoadHelper> helperProvider) {
    return new DbTrackRepository_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(DbTrackRepository instance) {
    injectHelper(instance, helperProvider.get());
  }

  public static void injectHelper(DbTrackRepository instance, DatabaseLoadHelper helper) {
    // Writes the package-visible field directly.
    instance.helper = helper;
  }
}
