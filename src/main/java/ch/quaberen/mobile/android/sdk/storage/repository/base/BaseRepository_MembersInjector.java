/*
 * Sets the two injected fields of a BaseRepository from providers. injectMembers takes one value
 * from each provider per call and passes it to the static setters, which can also be called
 * directly when the values are already at hand.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.base;

import android.content.Context;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseRepository_MembersInjector implements MembersInjector<BaseRepository> {
  private final Provider<Gson> gsonConverterProvider;

  private final Provider<Context> contextProvider;

  public BaseRepository_MembersInjector(
      Provider<Gson> gsonConverterProvider, Provider<Context> contextProvider) {
    this.gsonConverterProvider = gsonConverterProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<BaseRepository> create(
      Provider<Gson> gsonConverterProvider, Provider<Context> contextProvider) {
    return new BaseRepository_MembersInjector(gsonConverterProvider, contextProvider);
  }

  @Override
  public void injectMembers(BaseRepository instance) {
    // Gson is set before Context, and each call asks the providers again, so what a repeated call
    // gets depends on the providers.
    injectGsonConverter(instance, gsonConverterProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectGsonConverter(BaseRepository instance, Gson gsonConverter) {
    instance.gsonConverter = gsonConverter;
  }

  public static void injectContext(BaseRepository instance, Context context) {
    instance.context = context;
  }
}
