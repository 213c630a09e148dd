/*
 * Exposes RepositoryModule's TrackRepository binding as a Dagger Factory. Each get() resolves two
 * dependencies in a fixed order, the SDKQuaberenOpenhelper first and then Gson, and passes both to
 * the module's providesTrackRepository before null-checking the result. The static create and
 * providesTrackRepository methods let a component build the factory, or run the provision with a
 * helper and Gson it already holds.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesTrackRepositoryFactory implements Factory<TrackRepository> {
  private final RepositoryModule module;

  /**
   * Both dependencies are held as Providers and resolved only inside get(), so creating the
   * factory builds neither.
   */
  private final Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider;

  private final Provider<Gson> gsonProvider;

  public RepositoryModule_ProvidesTrackRepositoryFactory(RepositoryModule module,
      Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.quaberenOpenhelperProvider = quaberenOpenhelperProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TrackRepository get() {
    // The argument order must match the module method's (helper, Gson) signature; both provider
    // calls repeat on every get().
    return providesTrackRepository(module, quaberenOpenhelperProvider.get(), gsonProvider.get());
  }

  public static RepositoryModule_ProvidesTrackRepositoryFactory create(RepositoryModule module,
      Provider<SDKQuaberenOpenhelper> quaberenOpenhelperProvider, Provider<Gson> gsonProvider) {
    return new RepositoryModule_ProvidesTrackRepositoryFactory(module, quaberenOpenhelperProvider, gsonProvider);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public static TrackRepository providesTrackRepository(RepositoryModule instance,
      SDKQuaberenOpenhelper quaberenOpenhelper, Gson gson) {
    return Preconditions.checkNotNull(instance.providesTrackRepository(quaberenOpenhelper, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
