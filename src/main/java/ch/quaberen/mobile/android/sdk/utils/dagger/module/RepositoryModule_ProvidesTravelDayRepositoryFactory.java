/*
 * Exposes RepositoryModule's TravelDayRepository binding as a Dagger Factory. On each get() the
 * factory resolves Gson and then the Android Context from its providers and passes both to the
 * module's providesTravelDayRepository. That method opens the app-private preferences file, and
 * the result is null-checked here. The static create and provision methods let a component build
 * the factory or run the provision directly.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.TravelDayRepository;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesTravelDayRepositoryFactory implements Factory<TravelDayRepository> {
  private final RepositoryModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * The Context is resolved only when get() runs, so the preferences file is not opened when the
   * factory is created.
   */
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvidesTravelDayRepositoryFactory(RepositoryModule module,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TravelDayRepository get() {
    return providesTravelDayRepository(module, gsonProvider.get(), contextProvider.get());
  }

  public static RepositoryModule_ProvidesTravelDayRepositoryFactory create(RepositoryModule module,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    return new RepositoryModule_ProvidesTravelDayRepositoryFactory(module, gsonProvider, contextProvider);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public static TravelDayRepository providesTravelDayRepository(RepositoryModule instance,
      Gson gson, Context context) {
    return Preconditions.checkNotNull(instance.providesTravelDayRepository(gson, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
