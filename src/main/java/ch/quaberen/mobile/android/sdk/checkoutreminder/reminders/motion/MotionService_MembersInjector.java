/*
 * Copies a PublishSubject from a Dagger provider into MotionService's package-visible
 * motionDetectionEvent field. MotionService's constructor triggers this through the library
 * component, so the subject is in place before onCreate checks it.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.motion;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class MotionService_MembersInjector implements MembersInjector<MotionService> {
  /**
   * Queried once per injectMembers call, so each injection takes whatever the provider yields at
   * that moment.
   */
  private final Provider<PublishSubject<Object>> motionDetectionEventProvider;

  public MotionService_MembersInjector(Provider<PublishSubject<Object>> motionDetectionEventProvider) {
    this.motionDetectionEventProvider = motionDetectionEventProvider;
  }

  public static MembersInjector<MotionService> create(Provider<PublishSubject<Object>> motionDetectionEventProvider) {
    return new MotionService_MembersInjector(motionDetectionEventProvider);
  }

  @Override
  public void injectMembers(MotionService instance) {
    injectMotionDetectionEvent(instance, motionDetectionEventProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance; it writes the field directly and
   * needs the same package.
   */
  public static void injectMotionDetectionEvent(MotionService instance,
      PublishSubject<Object> motionDetectionEvent) {
    instance.motionDetectionEvent = motionDetectionEvent;
  }
}
