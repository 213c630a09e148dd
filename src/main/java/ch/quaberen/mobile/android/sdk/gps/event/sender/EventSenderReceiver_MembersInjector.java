/*
 * Fills the three @Inject fields of EventSenderReceiver for Dagger. injectMembers asks each
 * provider for a value on every call and assigns the event service, then the alarm, then the track
 * repository through static helpers. The helpers write the receiver's fields directly, which works
 * only because those fields are package-private and this class is in the same package.
 */
package ch.quaberen.mobile.android.sdk.gps.event.sender;

import ch.quaberen.mobile.android.sdk.gps.event.service.EventService;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventSenderReceiver_MembersInjector
    implements MembersInjector<EventSenderReceiver> {
  private final Provider<EventService> eventServiceProvider;

  private final Provider<EventSenderAlarm> eventSenderAlarmProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  public EventSenderReceiver_MembersInjector(
      Provider<EventService> eventServiceProvider,
      Provider<EventSenderAlarm> eventSenderAlarmProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    this.eventServiceProvider = eventServiceProvider;
    this.eventSenderAlarmProvider = eventSenderAlarmProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  public static MembersInjector<EventSenderReceiver> create(
      Provider<EventService> eventServiceProvider,
      Provider<EventSenderAlarm> eventSenderAlarmProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    return new EventSenderReceiver_MembersInjector(
        eventServiceProvider, eventSenderAlarmProvider, trackRepositoryProvider);
  }

  @Override
  public void injectMembers(EventSenderReceiver instance) {
    // Each provider's get() runs once per injected receiver, so whether receivers share an
    // EventService, alarm or repository depends on how each one is bound.
    injectEventService(instance, eventServiceProvider.get());
    injectEventSenderAlarm(instance, eventSenderAlarmProvider.get());
    injectTrackRepository(instance, trackRepositoryProvider.get());
  }

  /**
   * Static, so a caller can set one field without building this injector.
   */
  public static void injectEventService(EventSenderReceiver instance, EventService eventService) {
    instance.eventService = eventService;
  }

  public static void injectEventSenderAlarm(
      EventSenderReceiver instance, EventSenderAlarm eventSenderAlarm) {
    instance.eventSenderAlarm = eventSenderAlarm;
  }

  public static void injectTrackRepository(
      EventSenderReceiver instance, TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }
}
