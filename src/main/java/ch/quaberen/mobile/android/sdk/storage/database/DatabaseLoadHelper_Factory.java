/*
 * Dagger Factory for DatabaseLoadHelper. get() builds a new helper on each call and then writes
 * the provider's open helper into it through DatabaseLoadHelper_MembersInjector. newInstance only
 * runs the constructor and its own injection.
 */
package ch.quaberen.mobile.android.sdk.storage.database;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The constructor already injects itself, and get() then sets quaberenOpenhelper again from the
 * provider.
 */
public final class DatabaseLoadHelper_Factory implements Factory<DatabaseLoadHelper> {
    private final Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider;

    public DatabaseLoadHelper_Factory(Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
        this.quaberenOpenhelperProvider = quaberenOpenhelperProvider;
    }

    @Override
    public DatabaseLoadHelper get() {
        DatabaseLoadHelper instance = new DatabaseLoadHelper();
        // Whatever open helper the provider returns replaces the one the constructor injected.
        DatabaseLoadHelper_MembersInjector.injectQuaberenOpenhelper(instance, quaberenOpenhelperProvider.get());
        return instance;
    }

    public static DatabaseLoadHelper_Factory create(Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
        return new DatabaseLoadHelper_Factory(quaberenOpenhelperProvider);
    }

    /** Proxies {@link DatabaseLoadHelper#DatabaseLoadHelper()}. */
    public static DatabaseLoadHelper newInstance() {
        return new DatabaseLoadHelper();
    }
}
