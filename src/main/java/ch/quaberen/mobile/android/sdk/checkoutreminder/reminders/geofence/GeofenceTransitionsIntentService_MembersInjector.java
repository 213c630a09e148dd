/*
 * Dagger MembersInjector that fills the four @Inject fields of GeofenceTransitionsIntentService.
 * It keeps one Provider per field and, on each injectMembers call, asks every provider for a value
 * and assigns it through the static inject helpers. The service fields are package-visible because
 * these helpers, in the same package, write them directly.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.geofence;

import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class GeofenceTransitionsIntentService_MembersInjector
    implements MembersInjector<GeofenceTransitionsIntentService> {
  /**
   * Static factory equivalent to the constructor; both take the providers in the order track,
   * state, checkout, motion event, which differs from the field order in the service.
   */
  public static MembersInjector<GeofenceTransitionsIntentService> create(
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<CheckoutReminderStateRepository> checkoutReminderStateRepositoryProvider,
      Provider<CheckoutRepository> checkoutRepositoryProvider,
      Provider<PublishSubject<Object>> motionDetectionEventProvider) {
    return new GeofenceTransitionsIntentService_MembersInjector(trackRepositoryProvider, checkoutReminderStateRepositoryProvider, checkoutRepositoryProvider, motionDetectionEventProvider);
  }

  /**
   * Each static helper assigns one field directly and checks nothing, so a single dependency can
   * be set without any Provider.
   */
  public static void injectTrackRepository(GeofenceTransitionsIntentService instance,
      TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }

  public static void injectCheckoutReminderStateRepository(
      GeofenceTransitionsIntentService instance,
      CheckoutReminderStateRepository checkoutReminderStateRepository) {
    instance.checkoutReminderStateRepository = checkoutReminderStateRepository;
  }

  public static void injectCheckoutRepository(GeofenceTransitionsIntentService instance,
      CheckoutRepository checkoutRepository) {
    instance.checkoutRepository = checkoutRepository;
  }

  public static void injectMotionDetectionEvent(GeofenceTransitionsIntentService instance,
      PublishSubject<Object> motionDetectionEvent) {
    instance.motionDetectionEvent = motionDetectionEvent;
  }

  /**
   * Providers are held rather than values, so every injection requests values anew; whether the
   * same instance comes back depends on each provider's scope.
   */
  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<CheckoutReminderStateRepository> checkoutReminderStateRepositoryProvider;

  private final Provider<CheckoutRepository> checkoutRepositoryProvider;

  private final Provider<PublishSubject<Object>> motionDetectionEventProvider;

  public GeofenceTransitionsIntentService_MembersInjector(
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<CheckoutReminderStateRepository> checkoutReminderStateRepositoryProvider,
      Provider<CheckoutRepository> checkoutRepositoryProvider,
      Provider<PublishSubject<Object>> motionDetectionEventProvider) {
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.checkoutReminderStateRepositoryProvider = checkoutReminderStateRepositoryProvider;
    this.checkoutRepositoryProvider = checkoutRepositoryProvider;
    this.motionDetectionEventProvider = motionDetectionEventProvider;
  }

  @Override
  public void injectMembers(GeofenceTransitionsIntentService instance) {
    // Fields are set in the fixed order track, state, checkout, motion event; a provider that
    // throws leaves the later fields unset.
    injectTrackRepository(instance, trackRepositoryProvider.get());
    injectCheckoutReminderStateRepository(instance, checkoutReminderStateRepositoryProvider.get());
    injectCheckoutRepository(instance, checkoutRepositoryProvider.get());
    injectMotionDetectionEvent(instance, motionDetectionEventProvider.get());
  }
}
