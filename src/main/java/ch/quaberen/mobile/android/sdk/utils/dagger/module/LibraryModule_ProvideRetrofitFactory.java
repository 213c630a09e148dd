/*
 * Builds the Retrofit instance for dependency injection. It takes an OkHttpClient and a Gson from
 * their providers and hands both to the module's provideRetrofit method, and it rejects a null
 * result.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class LibraryModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final LibraryModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public LibraryModule_ProvideRetrofitFactory(
      LibraryModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Each call asks both providers again, client first and then Gson, so whether they are shared
    // depends on how those providers are scoped.
    return provideRetrofit(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static LibraryModule_ProvideRetrofitFactory create(
      LibraryModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new LibraryModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  /**
   * Static, so callers can build the value without a factory instance; checkNotNull throws
   * NullPointerException if the module returns null.
   */
  public static Retrofit provideRetrofit(LibraryModule instance, OkHttpClient okHttpClient, Gson gson) {
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
