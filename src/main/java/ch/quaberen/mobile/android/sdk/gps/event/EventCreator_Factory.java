/*
 * Builds EventCreator instances for Dagger from three providers: the event repository, the track
 * repository and the environment info source. The factory keeps the providers and asks each one
 * for a value on every get(). The static create method gives the same wiring from providers, and
 * newInstance gives it from objects that are already built.
 */
package ch.quaberen.mobile.android.sdk.gps.event;

import ch.quaberen.mobile.android.sdk.storage.repository.database.EventRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCreator_Factory implements Factory<EventCreator> {
  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  public EventCreator_Factory(
      Provider<EventRepository> eventRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<EnvironmentInfo> environmentInfoProvider) {
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.environmentInfoProvider = environmentInfoProvider;
  }

  @Override
  public EventCreator get() {
    // Each call builds a separate EventCreator, and its synchronized methods lock only that
    // instance, so two objects from this factory do not serialize each other's writes.
    return new EventCreator(
        eventRepositoryProvider.get(), trackRepositoryProvider.get(), environmentInfoProvider.get());
  }

  public static EventCreator_Factory create(
      Provider<EventRepository> eventRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<EnvironmentInfo> environmentInfoProvider) {
    return new EventCreator_Factory(
        eventRepositoryProvider, trackRepositoryProvider, environmentInfoProvider);
  }

  public static EventCreator newInstance(
      EventRepository eventRepository,
      TrackRepository trackRepository,
      EnvironmentInfo environmentInfo) {
    return new EventCreator(eventRepository, trackRepository, environmentInfo);
  }
}
