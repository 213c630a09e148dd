/*
 * Fills BaseReminder's protected trackRepository field. injectMembers takes one value from the
 * stored provider and hands it to the static injectTrackRepository, which callers can also use
 * directly with a value they already have.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.structure;

import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseReminder_MembersInjector implements MembersInjector<BaseReminder> {
  private final Provider<TrackRepository> trackRepositoryProvider;

  public BaseReminder_MembersInjector(Provider<TrackRepository> trackRepositoryProvider) {
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  public static MembersInjector<BaseReminder> create(
      Provider<TrackRepository> trackRepositoryProvider) {
    return new BaseReminder_MembersInjector(trackRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseReminder instance) {
    // The provider is asked again on every injection, so whether reminders share one repository
    // depends on that provider.
    injectTrackRepository(instance, trackRepositoryProvider.get());
  }

  public static void injectTrackRepository(BaseReminder instance,
      TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }
}
