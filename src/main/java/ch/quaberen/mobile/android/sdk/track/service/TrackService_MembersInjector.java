/*
 * Dagger members injector for TrackService that fills its eight @Inject fields from one Provider
 * each. The component calls injectMembers from TrackService.inject() during construction; each
 * call gets a value from every provider and assigns it straight to the matching field. Because the
 * fields are written directly, they must stay non-private, and this class must stay in the same
 * package. displayDelegate and trackServiceDefinition are not handled here; the constructor sets
 * them.
 */
package ch.quaberen.mobile.android.sdk.track.service;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.gps.event.sender.EventSenderAlarm;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AutoCheckoutRepository;
import ch.quaberen.mobile.android.sdk.track.location.TrackingPointService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Final class implementing dagger.MembersInjector; it holds providers, not values, so each
 * injection gets whatever the providers return at that moment.
 */
public final class TrackService_MembersInjector implements MembersInjector<TrackService> {
  /**
   * One provider per injected field; the constructor and create take them in the same order as the
   * fields in TrackService.
   */
  private final Provider<DatabaseLoadHelper> databaseLoadHelperProvider;

  private final Provider<TrackingPointService> trackingPointServiceProvider;

  private final Provider<TravelLocationHandler> travelLocationHandlerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventSenderAlarm> eventSenderAlarmProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<AutoCheckoutRepository> autoCheckOutRepositoryProvider;

  private final Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider;

  public TrackService_MembersInjector(
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider,
      Provider<TrackingPointService> trackingPointServiceProvider,
      Provider<TravelLocationHandler> travelLocationHandlerProvider,
      Provider<Context> contextProvider,
      Provider<EventSenderAlarm> eventSenderAlarmProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<AutoCheckoutRepository> autoCheckOutRepositoryProvider,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider) {
    this.databaseLoadHelperProvider = databaseLoadHelperProvider;
    this.trackingPointServiceProvider = trackingPointServiceProvider;
    this.travelLocationHandlerProvider = travelLocationHandlerProvider;
    this.contextProvider = contextProvider;
    this.eventSenderAlarmProvider = eventSenderAlarmProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.autoCheckOutRepositoryProvider = autoCheckOutRepositoryProvider;
    this.checkoutReminderHandlerProvider = checkoutReminderHandlerProvider;
  }

  /**
   * Static factory that only forwards to the constructor, with the providers in the same order.
   */
  public static MembersInjector<TrackService> create(
      Provider<DatabaseLoadHelper> databaseLoadHelperProvider,
      Provider<TrackingPointService> trackingPointServiceProvider,
      Provider<TravelLocationHandler> travelLocationHandlerProvider,
      Provider<Context> contextProvider,
      Provider<EventSenderAlarm> eventSenderAlarmProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<AutoCheckoutRepository> autoCheckOutRepositoryProvider,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider) {
    return new TrackService_MembersInjector(
        databaseLoadHelperProvider,
        trackingPointServiceProvider,
        travelLocationHandlerProvider,
        contextProvider,
        eventSenderAlarmProvider,
        trackRepositoryProvider,
        autoCheckOutRepositoryProvider,
        checkoutReminderHandlerProvider);
  }

  @Override
  public void injectMembers(TrackService instance) {
    // Each provider's get is called once per injectMembers call, in field order; whether that
    // gives a shared or a new instance depends on the provider's binding.
    injectDatabaseLoadHelper(instance, databaseLoadHelperProvider.get());
    injectTrackingPointService(instance, trackingPointServiceProvider.get());
    injectTravelLocationHandler(instance, travelLocationHandlerProvider.get());
    injectContext(instance, contextProvider.get());
    injectEventSenderAlarm(instance, eventSenderAlarmProvider.get());
    injectTrackRepository(instance, trackRepositoryProvider.get());
    injectAutoCheckOutRepository(instance, autoCheckOutRepositoryProvider.get());
    injectCheckoutReminderHandler(instance, checkoutReminderHandlerProvider.get());
  }

  /**
   * Static and taking the target explicitly, so one field can be set without an injector instance;
   * the assignment compiles only while the field is package-private.
   */
  public static void injectDatabaseLoadHelper(
      TrackService instance, DatabaseLoadHelper databaseLoadHelper) {
    instance.databaseLoadHelper = databaseLoadHelper;
  }

  public static void injectTrackingPointService(
      TrackService instance, TrackingPointService trackingPointService) {
    instance.trackingPointService = trackingPointService;
  }

  public static void injectTravelLocationHandler(
      TrackService instance, TravelLocationHandler travelLocationHandler) {
    instance.travelLocationHandler = travelLocationHandler;
  }

  /**
   * Injects whichever Context the component binds; TrackService uses it to build and start or stop
   * the LocationService intent.
   */
  public static void injectContext(TrackService instance, Context context) {
    instance.context = context;
  }

  public static void injectEventSenderAlarm(
      TrackService instance, EventSenderAlarm eventSenderAlarm) {
    instance.eventSenderAlarm = eventSenderAlarm;
  }

  public static void injectTrackRepository(
      TrackService instance, TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }

  public static void injectAutoCheckOutRepository(
      TrackService instance, AutoCheckoutRepository autoCheckOutRepository) {
    // The field is named autoCheckOutRepository, with a capital O, and the injector method name
    // follows that spelling.
    instance.autoCheckOutRepository = autoCheckOutRepository;
  }

  public static void injectCheckoutReminderHandler(
      TrackService instance, CheckoutReminderHandler checkoutReminderHandler) {
    instance.checkoutReminderHandler = checkoutReminderHandler;
  }
}
