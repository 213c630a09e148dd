/*
 * Dagger MembersInjector that assigns DatabaseLoadHelper's open-helper field. injectMembers
 * fetches the current value from the provider on every call. The static injectQuaberenOpenhelper
 * assigns a value it is given, and DatabaseLoadHelper_Factory calls it right after construction.
 */
package ch.quaberen.mobile.android.sdk.storage.database;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the package-private quaberenOpenhelper field directly, so this class must stay in the
 * helper's package.
 */
public final class DatabaseLoadHelper_MembersInjector implements MembersInjector<DatabaseLoadHelper> {
    private final Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider;

    public DatabaseLoadHelper_MembersInjector(Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
        this.quaberenOpenhelperProvider = quaberenOpenhelperProvider;
    }

    public static MembersInjector<DatabaseLoadHelper> create(Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
        return new DatabaseLoadHelper_MembersInjector(quaberenOpenhelperProvider);
    }

    @Override
    public void injectMembers(DatabaseLoadHelper instance) {
        injectQuaberenOpenhelper(instance, quaberenOpenhelperProvider.get());
    }

    public static void injectQuaberenOpenhelper(DatabaseLoadHelper instance, SDKQuaberenOpenhelper quaberenOpenhelper) {
        // Overwrites any helper already set, including the one from the constructor's own
        // injection.
        instance.quaberenOpenhelper = quaberenOpenhelper;
    }
}
