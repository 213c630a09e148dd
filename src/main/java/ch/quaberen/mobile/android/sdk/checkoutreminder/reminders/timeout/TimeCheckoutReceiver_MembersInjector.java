/*
 * Fills TimeCheckoutReceiver's trackRepository field from a Dagger provider; the receiver's
 * initialize asks the library component to do this and then marks itself initialized.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.timeout;

import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeCheckoutReceiver_MembersInjector implements MembersInjector<TimeCheckoutReceiver> {
  private final Provider<TrackRepository> trackRepositoryProvider;

  public TimeCheckoutReceiver_MembersInjector(Provider<TrackRepository> trackRepositoryProvider) {
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  public static MembersInjector<TimeCheckoutReceiver> create(
      Provider<TrackRepository> trackRepositoryProvider) {
    return new TimeCheckoutReceiver_MembersInjector(trackRepositoryProvider);
  }

  @Override
  public void injectMembers(TimeCheckoutReceiver instance) {
    // A fresh provider lookup per call; the result is assigned without a null check.
    injectTrackRepository(instance, trackRepositoryProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the receiver and this class must share a
   * package.
   */
  public static void injectTrackRepository(TimeCheckoutReceiver instance,
      TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }
}
