/*
 * Sets the one @Inject field of RestartLocationServiceReceiver, trackRepository, from a stored
 * Provider, using a static setter that assigns the package-private field directly.
 */
package ch.quaberen.mobile.android.sdk.gps.location.service;

import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestartLocationServiceReceiver_MembersInjector implements MembersInjector<RestartLocationServiceReceiver> {
  private final Provider<TrackRepository> trackRepositoryProvider;

  public RestartLocationServiceReceiver_MembersInjector(
      Provider<TrackRepository> trackRepositoryProvider) {
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  public static MembersInjector<RestartLocationServiceReceiver> create(
      Provider<TrackRepository> trackRepositoryProvider) {
    return new RestartLocationServiceReceiver_MembersInjector(trackRepositoryProvider);
  }

  @Override
  public void injectMembers(RestartLocationServiceReceiver instance) {
    // The provider is resolved on each injection, so each receiver instance gets whatever the
    // binding returns at that moment.
    injectTrackRepository(instance, trackRepositoryProvider.get());
  }

  public static void injectTrackRepository(RestartLocationServiceReceiver instance,
      TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }
}
