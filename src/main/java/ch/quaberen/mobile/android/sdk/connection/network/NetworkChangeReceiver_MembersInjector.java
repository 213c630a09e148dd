/*
 * Fills NetworkChangeReceiver's package-visible connectionStateService and captivePortalChecker
 * fields. injectMembers takes one value from each stored provider and passes it to the matching
 * static setter. Callers can also use those setters directly with values they already have.
 */
package ch.quaberen.mobile.android.sdk.connection.network;

import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkChangeReceiver_MembersInjector implements MembersInjector<NetworkChangeReceiver> {
  private final Provider<ConnectionStateService> connectionStateServiceProvider;

  private final Provider<CaptivePortalChecker> captivePortalCheckerProvider;

  public NetworkChangeReceiver_MembersInjector(
      Provider<ConnectionStateService> connectionStateServiceProvider,
      Provider<CaptivePortalChecker> captivePortalCheckerProvider) {
    this.connectionStateServiceProvider = connectionStateServiceProvider;
    this.captivePortalCheckerProvider = captivePortalCheckerProvider;
  }

  /**
   * Wraps the two providers; the injector keeps them and asks them again on every injectMembers
   * call.
   */
  public static MembersInjector<NetworkChangeReceiver> create(
      Provider<ConnectionStateService> connectionStateServiceProvider,
      Provider<CaptivePortalChecker> captivePortalCheckerProvider) {
    return new NetworkChangeReceiver_MembersInjector(connectionStateServiceProvider, captivePortalCheckerProvider);
  }

  @Override
  public void injectMembers(NetworkChangeReceiver instance) {
    injectConnectionStateService(instance, connectionStateServiceProvider.get());
    // The service is set first, then the checker. The two fields are set independently, so the
    // order only decides when each provider is asked.
    injectCaptivePortalChecker(instance, captivePortalCheckerProvider.get());
  }

  public static void injectConnectionStateService(NetworkChangeReceiver instance,
      ConnectionStateService connectionStateService) {
    instance.connectionStateService = connectionStateService;
  }

  public static void injectCaptivePortalChecker(NetworkChangeReceiver instance,
      CaptivePortalChecker captivePortalChecker) {
    instance.captivePortalChecker = captivePortalChecker;
  }
}
