/*
 * Fills the fourteen @Inject fields of QuaberenAccessManager from javax.inject Providers. create
 * only forwards to the constructor, which stores one Provider per field without resolving any of
 * them. injectMembers later calls get() on each provider in turn and assigns the result straight
 * to the package-private field, which is why this class sits in the same package as the manager.
 * The static inject methods each set a single field from a value the caller already holds. Whether
 * get() yields a shared or a new instance is decided by each Provider, not by this class.
 */
package ch.quaberen.mobile.android.sdk.access;

import ch.quaberen.mobile.android.sdk.abo.service.AboService;
import ch.quaberen.mobile.android.sdk.bonus.service.BonusService;
import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.checkoutreminder.service.CheckoutReminderService;
import ch.quaberen.mobile.android.sdk.core.CoreService;
import ch.quaberen.mobile.android.sdk.debitnote.DebitNoteService;
import ch.quaberen.mobile.android.sdk.eventreporting.service.EventReportingService;
import ch.quaberen.mobile.android.sdk.masterdata.service.MasterDataService;
import ch.quaberen.mobile.android.sdk.registration.service.CustomerService;
import ch.quaberen.mobile.android.sdk.station.service.StationService;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.ChannelRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;
import ch.quaberen.mobile.android.sdk.track.service.TrackService;
import ch.quaberen.mobile.android.sdk.travelday.service.TravelDayService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuaberenAccessManager_MembersInjector implements MembersInjector<QuaberenAccessManager> {
  /**
   * Providers are kept unresolved here; nothing is built until injectMembers calls get().
   */
  private final Provider<CustomerService> customerServiceProvider;

  private final Provider<TrackService> trackServiceProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<TravelDayService> travelDayServiceProvider;

  private final Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider;

  private final Provider<AboService> aboServiceProvider;

  private final Provider<EventReportingService> eventReportingServiceProvider;

  private final Provider<CoreService> coreServiceProvider;

  private final Provider<MasterDataService> masterDataServiceProvider;

  private final Provider<CheckoutReminderService> checkoutReminderServiceProvider;

  private final Provider<BonusService> bonusServiceProvider;

  private final Provider<DebitNoteService> debitNoteServiceProvider;

  private final Provider<UserCredentialsRepository> userCredentialsRepositoryProvider;

  /**
   * Every parameter has a distinct Provider type, so passing arguments in the wrong order fails to
   * compile instead of wiring the wrong service.
   */
  public QuaberenAccessManager_MembersInjector(
      Provider<CustomerService> customerServiceProvider,
      Provider<TrackService> trackServiceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<StationService> stationServiceProvider,
      Provider<TravelDayService> travelDayServiceProvider,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<AboService> aboServiceProvider,
      Provider<EventReportingService> eventReportingServiceProvider,
      Provider<CoreService> coreServiceProvider,
      Provider<MasterDataService> masterDataServiceProvider,
      Provider<CheckoutReminderService> checkoutReminderServiceProvider,
      Provider<BonusService> bonusServiceProvider,
      Provider<DebitNoteService> debitNoteServiceProvider,
      Provider<UserCredentialsRepository> userCredentialsRepositoryProvider) {
    this.customerServiceProvider = customerServiceProvider;
    this.trackServiceProvider = trackServiceProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.travelDayServiceProvider = travelDayServiceProvider;
    this.checkoutReminderHandlerProvider = checkoutReminderHandlerProvider;
    this.aboServiceProvider = aboServiceProvider;
    this.eventReportingServiceProvider = eventReportingServiceProvider;
    this.coreServiceProvider = coreServiceProvider;
    this.masterDataServiceProvider = masterDataServiceProvider;
    this.checkoutReminderServiceProvider = checkoutReminderServiceProvider;
    this.bonusServiceProvider = bonusServiceProvider;
    this.debitNoteServiceProvider = debitNoteServiceProvider;
    this.userCredentialsRepositoryProvider = userCredentialsRepositoryProvider;
  }

  /**
   * Static factory that only forwards its arguments in the same order to the constructor; it adds
   * no checks or caching.
   */
  public static MembersInjector<QuaberenAccessManager> create(
      Provider<CustomerService> customerServiceProvider,
      Provider<TrackService> trackServiceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<StationService> stationServiceProvider,
      Provider<TravelDayService> travelDayServiceProvider,
      Provider<CheckoutReminderHandler> checkoutReminderHandlerProvider,
      Provider<AboService> aboServiceProvider,
      Provider<EventReportingService> eventReportingServiceProvider,
      Provider<CoreService> coreServiceProvider,
      Provider<MasterDataService> masterDataServiceProvider,
      Provider<CheckoutReminderService> checkoutReminderServiceProvider,
      Provider<BonusService> bonusServiceProvider,
      Provider<DebitNoteService> debitNoteServiceProvider,
      Provider<UserCredentialsRepository> userCredentialsRepositoryProvider) {
    return new QuaberenAccessManager_MembersInjector(
        customerServiceProvider,
        trackServiceProvider,
        channelRepositoryProvider,
        stationServiceProvider,
        travelDayServiceProvider,
        checkoutReminderHandlerProvider,
        aboServiceProvider,
        eventReportingServiceProvider,
        coreServiceProvider,
        masterDataServiceProvider,
        checkoutReminderServiceProvider,
        bonusServiceProvider,
        debitNoteServiceProvider,
        userCredentialsRepositoryProvider);
  }

  @Override
  public void injectMembers(QuaberenAccessManager instance) {
    // Each get() is called exactly once per injection, in field declaration order, so a provider
    // that builds its object on demand is built in this order; injecting the same instance twice
    // replaces every field with what the providers return the second time.
    instance.customerService = customerServiceProvider.get();
    instance.trackService = trackServiceProvider.get();
    instance.channelRepository = channelRepositoryProvider.get();
    instance.stationService = stationServiceProvider.get();
    instance.travelDayService = travelDayServiceProvider.get();
    instance.checkoutReminderHandler = checkoutReminderHandlerProvider.get();
    instance.aboService = aboServiceProvider.get();
    instance.eventReportingService = eventReportingServiceProvider.get();
    instance.coreService = coreServiceProvider.get();
    instance.masterDataService = masterDataServiceProvider.get();
    instance.checkoutReminderService = checkoutReminderServiceProvider.get();
    instance.bonusService = bonusServiceProvider.get();
    instance.debitNoteService = debitNoteServiceProvider.get();
    // Assigned last; the manager needs this repository for its logging tree, which it only plants
    // after injection has finished.
    instance.userCredentialsRepository = userCredentialsRepositoryProvider.get();
  }

  /**
   * Assigns the given value as is, with no null check, and leaves every other field untouched.
   */
  public static void injectCustomerService(
      QuaberenAccessManager instance, CustomerService customerService) {
    instance.customerService = customerService;
  }

  public static void injectTrackService(
      QuaberenAccessManager instance, TrackService trackService) {
    instance.trackService = trackService;
  }

  public static void injectChannelRepository(
      QuaberenAccessManager instance, ChannelRepository channelRepository) {
    instance.channelRepository = channelRepository;
  }

  public static void injectStationService(
      QuaberenAccessManager instance, StationService stationService) {
    instance.stationService = stationService;
  }

  public static void injectTravelDayService(
      QuaberenAccessManager instance, TravelDayService travelDayService) {
    instance.travelDayService = travelDayService;
  }

  public static void injectCheckoutReminderHandler(
      QuaberenAccessManager instance, CheckoutReminderHandler checkoutReminderHandler) {
    instance.checkoutReminderHandler = checkoutReminderHandler;
  }

  /**
   * Sets only the abo service, for example when a caller already holds an AboService and needs no
   * Provider for it.
   */
  public static void injectAboService(QuaberenAccessManager instance, AboService aboService) {
    instance.aboService = aboService;
  }

  public static void injectEventReportingService(
      QuaberenAccessManager instance, EventReportingService eventReportingService) {
    instance.eventReportingService = eventReportingService;
  }

  /**
   * Like the other single-field setters, this can be called before or after injectMembers;
   * whichever assignment runs last wins.
   */
  public static void injectCoreService(QuaberenAccessManager instance, CoreService coreService) {
    instance.coreService = coreService;
  }

  public static void injectMasterDataService(
      QuaberenAccessManager instance, MasterDataService masterDataService) {
    instance.masterDataService = masterDataService;
  }

  public static void injectCheckoutReminderService(
      QuaberenAccessManager instance, CheckoutReminderService checkoutReminderService) {
    instance.checkoutReminderService = checkoutReminderService;
  }

  public static void injectBonusService(
      QuaberenAccessManager instance, BonusService bonusService) {
    instance.bonusService = bonusService;
  }

  public static void injectDebitNoteService(
      QuaberenAccessManager instance, DebitNoteService debitNoteService) {
    instance.debitNoteService = debitNoteService;
  }

  /**
   * Sets the last of the fourteen fields; any field never set by injectMembers or a setter stays
   * null on the manager.
   */
  public static void injectUserCredentialsRepository(
      QuaberenAccessManager instance, UserCredentialsRepository userCredentialsRepository) {
    instance.userCredentialsRepository = userCredentialsRepository;
  }
}
