/*
 * Exposes RepositoryModule's EventRepository binding as a Dagger Factory.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() first takes SDKQuaberenOpenhelper from its provider, then asks the module for the
 * EventRepository built on it.
 */
public final class RepositoryModule_ProvidesEventRepositoryFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  /**
   * Resolved only when get() runs, so building this factory does not create a database helper.
   */
  private final Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider;

  public RepositoryModule_ProvidesEventRepositoryFactory(RepositoryModule module,
      Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
    this.module = module;
    this.quaberenOpenhelperProvider = quaberenOpenhelperProvider;
  }

  @Override
  public EventRepository get() {
    // Every call asks the provider again; whether successive repositories share one helper depends
    // on that provider's scope.
    return providesEventRepository(module, quaberenOpenhelperProvider.get());
  }

  /**
   * Static entry point a component uses to wire this factory to the module and the helper
   * provider.
   */
  public static RepositoryModule_ProvidesEventRepositoryFactory create(RepositoryModule module,
      Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider) {
    return new RepositoryModule_ProvidesEventRepositoryFactory(module, quaberenOpenhelperProvider);
  }

  /**
   * Lets a caller that already holds a helper run the provision directly. A null from the module,
   * for example from an overridden create hook, throws a NullPointerException with the message
   * below.
   */
  public static EventRepository providesEventRepository(RepositoryModule instance,
      SDKQuaberenOpenhelper quaberenOpenhelper) {
    return Preconditions.checkNotNull(instance.providesEventRepository(quaberenOpenhelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
