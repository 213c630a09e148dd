/*
 * Supplies EnvironmentInfo for injection by taking a Context from its provider and passing it to
 * the module's providesEnvironmentInfo, rejecting a null result.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvidesEnvironmentInfoFactory implements Factory<EnvironmentInfo> {
  private final LibraryModule module;

  private final Provider<Context> contextProvider;

  public LibraryModule_ProvidesEnvironmentInfoFactory(
      LibraryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EnvironmentInfo get() {
    // Every get requests the Context and calls the module again; this class stores no result, so
    // reuse depends on whatever wraps it.
    return providesEnvironmentInfo(module, contextProvider.get());
  }

  public static LibraryModule_ProvidesEnvironmentInfoFactory create(
      LibraryModule module,
      Provider<Context> contextProvider) {
    return new LibraryModule_ProvidesEnvironmentInfoFactory(module, contextProvider);
  }

  /**
   * Static entry that lets callers pass a Context directly instead of going through the provider.
   */
  public static EnvironmentInfo providesEnvironmentInfo(LibraryModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providesEnvironmentInfo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
