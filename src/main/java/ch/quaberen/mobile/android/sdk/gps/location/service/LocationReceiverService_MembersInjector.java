/*
 * Sets the nine @Inject fields of LocationReceiverService from one Provider per field. The
 * constructor and create store the providers. injectMembers calls get() on each provider and hands
 * the result to a static setter that assigns the field directly, which works because the fields
 * are package-private and this class lives in the same package. Whether get() returns a shared
 * object or a new one depends on each provider's binding. The static setters can also be called on
 * their own to set a single field, for example in a test.
 */
package ch.quaberen.mobile.android.sdk.gps.location.service;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AutoCheckoutRepository;
import ch.quaberen.mobile.android.sdk.track.location.TrackingPointService;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationReceiverService_MembersInjector implements MembersInjector<LocationReceiverService> {
  /**
   * Providers are held rather than resolved values, so each injection asks the provider again
   * instead of reusing an object fixed when the injector was built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TrackingPointService> trackingPointServiceProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  private final Provider<SchedulerWrapper> schedulerWrapperProvider;

  private final Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider;

  private final Provider<AutoCheckoutRepository> checkoutReasonRepositoryProvider;

  private final Provider<MockLocationUtil> mockLocationUtilProvider;

  private final Provider<BackgroundLocationProfile> backgroundLocationProfileProvider;

  /**
   * The argument order must match create's order; each provider is stored as given, and a null
   * provider only fails later, when injectMembers calls get() on it.
   */
  public LocationReceiverService_MembersInjector(Provider<Context> contextProvider,
      Provider<TrackingPointService> trackingPointServiceProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<AutoCheckoutRepository> checkoutReasonRepositoryProvider,
      Provider<MockLocationUtil> mockLocationUtilProvider,
      Provider<BackgroundLocationProfile> backgroundLocationProfileProvider) {
    this.contextProvider = contextProvider;
    this.trackingPointServiceProvider = trackingPointServiceProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.schedulerWrapperProvider = schedulerWrapperProvider;
    this.checkoutReminderHandlerProvider = checkoutReminderHandlerProvider;
    this.checkoutReasonRepositoryProvider = checkoutReasonRepositoryProvider;
    this.mockLocationUtilProvider = mockLocationUtilProvider;
    this.backgroundLocationProfileProvider = backgroundLocationProfileProvider;
  }

  /**
   * A static factory that does nothing beyond calling the constructor with the same nine providers
   * in the same order.
   */
  public static MembersInjector<LocationReceiverService> create(Provider<Context> contextProvider,
      Provider<TrackingPointService> trackingPointServiceProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<AutoCheckoutRepository> checkoutReasonRepositoryProvider,
      Provider<MockLocationUtil> mockLocationUtilProvider,
      Provider<BackgroundLocationProfile> backgroundLocationProfileProvider) {
    return new LocationReceiverService_MembersInjector(contextProvider, trackingPointServiceProvider, trackRepositoryProvider, environmentInfoProvider, schedulerWrapperProvider, checkoutReminderHandlerProvider, checkoutReasonRepositoryProvider, mockLocationUtilProvider, backgroundLocationProfileProvider);
  }

  /**
   * Fields are filled in declaration order, one get() per provider per call. If a provider throws,
   * the fields after it stay unset. A null instance fails with a NullPointerException at the first
   * setter.
   */
  @Override
  public void injectMembers(LocationReceiverService instance) {
    injectContext(instance, contextProvider.get());
    injectTrackingPointService(instance, trackingPointServiceProvider.get());
    injectTrackRepository(instance, trackRepositoryProvider.get());
    injectEnvironmentInfo(instance, environmentInfoProvider.get());
    injectSchedulerWrapper(instance, schedulerWrapperProvider.get());
    injectCheckoutReminderHandler(instance, checkoutReminderHandlerProvider.get());
    injectCheckoutReasonRepository(instance, checkoutReasonRepositoryProvider.get());
    injectMockLocationUtil(instance, mockLocationUtilProvider.get());
    injectBackgroundLocationProfile(instance, backgroundLocationProfileProvider.get());
  }

  /**
   * Assigns without any check, so passing null leaves the field null until it is set again.
   */
  public static void injectContext(LocationReceiverService instance, Context context) {
    instance.context = context;
  }

  public static void injectTrackingPointService(LocationReceiverService instance,
      TrackingPointService trackingPointService) {
    instance.trackingPointService = trackingPointService;
  }

  public static void injectTrackRepository(LocationReceiverService instance,
      TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }

  public static void injectEnvironmentInfo(LocationReceiverService instance,
      EnvironmentInfo environmentInfo) {
    instance.environmentInfo = environmentInfo;
  }

  /**
   * Fills schedulerWrapper the same way as every other field, from its own provider.
   */
  public static void injectSchedulerWrapper(LocationReceiverService instance,
      SchedulerWrapper schedulerWrapper) {
    instance.schedulerWrapper = schedulerWrapper;
  }

  public static void injectCheckoutReminderHandler(LocationReceiverService instance,
      CheckoutReminderHandler checkoutReminderHandler) {
    instance.checkoutReminderHandler = checkoutReminderHandler;
  }

  /**
   * The setter name follows the field name, checkoutReasonRepository, even though the type is
   * AutoCheckoutRepository.
   */
  public static void injectCheckoutReasonRepository(LocationReceiverService instance,
      AutoCheckoutRepository checkoutReasonRepository) {
    instance.checkoutReasonRepository = checkoutReasonRepository;
  }

  public static void injectMockLocationUtil(LocationReceiverService instance,
      MockLocationUtil mockLocationUtil) {
    instance.mockLocationUtil = mockLocationUtil;
  }

  public static void injectBackgroundLocationProfile(LocationReceiverService instance,
      BackgroundLocationProfile backgroundLocationProfile) {
    // This is the last assignment made by injectMembers, so after it returns all nine fields hold
    // provider results.
    instance.backgroundLocationProfile = backgroundLocationProfile;
  }
}
