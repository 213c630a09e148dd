/*
 * Fills the two injected fields of a GpsReceiver, the event creator and the location manager, from
 * held providers. injectMembers asks each provider once per call, event creator first. It hands
 * the values to static helpers that assign them directly to the package-private fields. create is
 * a factory equivalent to calling the constructor.
 */
package ch.quaberen.mobile.android.sdk.gps.receiver;

import android.location.LocationManager;

import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GpsReceiver_MembersInjector implements MembersInjector<GpsReceiver> {
  private final Provider<EventCreator> eventCreatorProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * The providers are only stored here; values are fetched only when injectMembers runs.
   */
  public GpsReceiver_MembersInjector(Provider<EventCreator> eventCreatorProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.eventCreatorProvider = eventCreatorProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<GpsReceiver> create(Provider<EventCreator> eventCreatorProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new GpsReceiver_MembersInjector(eventCreatorProvider, locationManagerProvider);
  }

  @Override
  public void injectMembers(GpsReceiver instance) {
    injectEventCreator(instance, eventCreatorProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  public static void injectEventCreator(GpsReceiver instance, EventCreator eventCreator) {
    instance.eventCreator = eventCreator;
  }

  public static void injectLocationManager(GpsReceiver instance, LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
