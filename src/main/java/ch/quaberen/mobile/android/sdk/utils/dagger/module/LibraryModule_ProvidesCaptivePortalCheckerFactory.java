/*
 * Supplies a CaptivePortalChecker for injection. get fetches the ConnectionStateService from its
 * provider and passes it through the static providesCaptivePortalChecker, which calls the module
 * and refuses a null result.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;
import ch.quaberen.mobile.android.sdk.connection.network.CaptivePortalChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvidesCaptivePortalCheckerFactory implements Factory<CaptivePortalChecker> {
  private final LibraryModule module;

  /**
   * Kept as a Provider rather than an instance, so the service is resolved on each get call, not
   * at construction.
   */
  private final Provider<ConnectionStateService> connectionStateServiceProvider;

  public LibraryModule_ProvidesCaptivePortalCheckerFactory(
      LibraryModule module,
      Provider<ConnectionStateService> connectionStateServiceProvider) {
    this.module = module;
    this.connectionStateServiceProvider = connectionStateServiceProvider;
  }

  @Override
  public CaptivePortalChecker get() {
    return providesCaptivePortalChecker(module, connectionStateServiceProvider.get());
  }

  public static LibraryModule_ProvidesCaptivePortalCheckerFactory create(
      LibraryModule module,
      Provider<ConnectionStateService> connectionStateServiceProvider) {
    return new LibraryModule_ProvidesCaptivePortalCheckerFactory(module, connectionStateServiceProvider);
  }

  public static CaptivePortalChecker providesCaptivePortalChecker(LibraryModule instance,
      ConnectionStateService connectionStateService) {
    // checkNotNull throws a NullPointerException carrying this message when the module method
    // returns null, so consumers never receive null.
    return Preconditions.checkNotNull(instance.providesCaptivePortalChecker(connectionStateService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
