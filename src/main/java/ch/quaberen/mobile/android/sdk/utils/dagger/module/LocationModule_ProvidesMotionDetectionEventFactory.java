/*
 * Exposes LocationModule's motion-detection binding as a Dagger Factory. Each get() asks the
 * module for the PublishSubject<Object> and refuses a null result, so anything injected through
 * this factory is never null.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class LocationModule_ProvidesMotionDetectionEventFactory implements Factory<PublishSubject<Object>> {
  private final LocationModule module;

  public LocationModule_ProvidesMotionDetectionEventFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<Object> get() {
    return providesMotionDetectionEvent(module);
  }

  public static LocationModule_ProvidesMotionDetectionEventFactory create(LocationModule module) {
    return new LocationModule_ProvidesMotionDetectionEventFactory(module);
  }

  /**
   * Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if the
   * module returns null, so the failure surfaces at injection time.
   */
  public static PublishSubject<Object> providesMotionDetectionEvent(LocationModule instance) {
    return Preconditions.checkNotNull(instance.providesMotionDetectionEvent(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
