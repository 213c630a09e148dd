/*
 * Builds and holds the SDK's object graph. The builder collects five modules, the constructor
 * wires one provider per dependency in initialize, and the public inject overloads fill fields of
 * objects that something else has already created. Most providers are wrapped by DoubleCheck, so
 * each such dependency is created lazily on its first get and then reused for the lifetime of this
 * component instance. As a result, the CheckoutReminderHandler handed to QuaberenAccessManager,
 * TrackService and LocationReceiverService is one object. Context, EventCreator and
 * EventSenderAlarm are not cached, and every request for them asks the module again or builds a
 * new object.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.component;

import android.content.Context;
import android.location.LocationManager;

import ch.quaberen.mobile.android.sdk.abo.service.AboService;
import ch.quaberen.mobile.android.sdk.access.QuaberenAccessManager;
import ch.quaberen.mobile.android.sdk.access.QuaberenAccessManager_MembersInjector;
import ch.quaberen.mobile.android.sdk.access.SDKConfiguration;
import ch.quaberen.mobile.android.sdk.api.header.NetworkHeaderInterceptor;
import ch.quaberen.mobile.android.sdk.api.header.NetworkHeaderInterceptor_MembersInjector;
import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.bonus.service.BonusService;
import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.geofence.GeofenceTransitionsIntentService;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.geofence.GeofenceTransitionsIntentService_MembersInjector;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.motion.MotionService;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.motion.MotionService_MembersInjector;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.timeout.TimeCheckoutReceiver;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.timeout.TimeCheckoutReceiver_MembersInjector;
import ch.quaberen.mobile.android.sdk.checkoutreminder.service.CheckoutReminderService;
import ch.quaberen.mobile.android.sdk.checkoutreminder.structure.BaseReminder;
import ch.quaberen.mobile.android.sdk.checkoutreminder.structure.BaseReminder_MembersInjector;
import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;
import ch.quaberen.mobile.android.sdk.connection.network.CaptivePortalChecker;
import ch.quaberen.mobile.android.sdk.connection.network.NetworkChangeReceiver;
import ch.quaberen.mobile.android.sdk.connection.network.NetworkChangeReceiver_MembersInjector;
import ch.quaberen.mobile.android.sdk.core.CoreService;
import ch.quaberen.mobile.android.sdk.debitnote.DebitNoteService;
import ch.quaberen.mobile.android.sdk.eventreporting.service.EventReportingService;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator_Factory;
import ch.quaberen.mobile.android.sdk.gps.event.sender.EventSenderAlarm;
import ch.quaberen.mobile.android.sdk.gps.event.sender.EventSenderReceiver;
import ch.quaberen.mobile.android.sdk.gps.event.sender.EventSenderReceiver_MembersInjector;
import ch.quaberen.mobile.android.sdk.gps.event.service.EventService;
import ch.quaberen.mobile.android.sdk.gps.location.evaluator.LocationEvaluator;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.gps.location.provider.LocationProvider;
import ch.quaberen.mobile.android.sdk.gps.location.service.LocationReceiverService;
import ch.quaberen.mobile.android.sdk.gps.location.service.LocationReceiverService_MembersInjector;
import ch.quaberen.mobile.android.sdk.gps.location.service.LocationService;
import ch.quaberen.mobile.android.sdk.gps.location.service.LocationService_MembersInjector;
import ch.quaberen.mobile.android.sdk.gps.location.service.RestartLocationServiceReceiver;
import ch.quaberen.mobile.android.sdk.gps.location.service.RestartLocationServiceReceiver_MembersInjector;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil_MembersInjector;
import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;
import ch.quaberen.mobile.android.sdk.gps.profiles.CheckinCheckoutLocationProfile;
import ch.quaberen.mobile.android.sdk.gps.receiver.GpsReceiver;
import ch.quaberen.mobile.android.sdk.gps.receiver.GpsReceiver_MembersInjector;
import ch.quaberen.mobile.android.sdk.infomessage.service.InfoMessageService;
import ch.quaberen.mobile.android.sdk.masterdata.service.MasterDataService;
import ch.quaberen.mobile.android.sdk.registration.service.CustomerService;
import ch.quaberen.mobile.android.sdk.registration.service.CustomerService_MembersInjector;
import ch.quaberen.mobile.android.sdk.station.service.StationService;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper_MembersInjector;
import ch.quaberen.mobile.android.sdk.storage.database.PreloadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.PreloadHelper_MembersInjector;
import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.repository.base.BaseRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.base.BaseRepository_MembersInjector;
import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.DbTrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.DbTrackRepository_MembersInjector;
import ch.quaberen.mobile.android.sdk.storage.repository.database.EventRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AbonnementRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AutoCheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.ChannelRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MasterDataStatusRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MockLocationRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.TravelDayRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.VerbundRepository;
import ch.quaberen.mobile.android.sdk.track.location.TrackingPointService;
import ch.quaberen.mobile.android.sdk.track.service.TrackService;
import ch.quaberen.mobile.android.sdk.track.service.TrackService_MembersInjector;
import ch.quaberen.mobile.android.sdk.travelday.service.TravelDayService;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;
import ch.quaberen.mobile.android.sdk.utils.PerformanceEventData;
import ch.quaberen.mobile.android.sdk.utils.RepositoryMigration;
import ch.quaberen.mobile.android.sdk.utils.RepositoryMigration_MembersInjector;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.DatabaseModule;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.DatabaseModule_ProvidesDatabaseLoadHelperFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.DatabaseModule_ProvidesQuaberenOpenHelperFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvideContextFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvideGsonFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvideOkHttpClientFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvideRetrofitFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvidesCaptivePortalCheckerFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvidesEnvironmentInfoFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvidesLocationManagerFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvidesMockLocationUtilFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvidesSDKConfigurationFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvidesSchedulerWrapperFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LibraryModule_ProvidesServiceWrapperFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule_ProvideCheckoutReminderHandlerFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule_ProvidesBackgroundLocationProfileFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule_ProvidesCheckinCheckoutLocationProfileFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule_ProvidesLocationEvaluatorFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule_ProvidesLocationProviderFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule_ProvidesMotionDetectionEventFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.LocationModule_ProvidesTravelLocationHandlerFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesAbonnementRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesAutoCheckOutRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesChannelRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesCheckoutReminderStateRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesCheckoutRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesEventRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesMockLocationRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesStationStatusRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesTrackRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesTravelDayRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesUserCredentialsRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.RepositoryModule_ProvidesVerbundRepositoryFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvideAboServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvideCustomerServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvideTrackServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvideTrackingPointServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesBonusServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesCheckoutReminderServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesConnetionStateServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesCoreServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesDebitNoteServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesEventDetectionServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesEventServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesInfoMessageServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesMasterDataServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesStationServiceFactory;
import ch.quaberen.mobile.android.sdk.utils.dagger.module.ServiceModule_ProvidesTravelDayServiceFactory;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements LibraryComponent. Each inject overload forwards to a private helper, and the helper
 * calls the matching MembersInjector setters in a fixed order. Those setters read from the shared
 * providers, so the first inject call that touches a singleton is the one that builds it, together
 * with anything it depends on.
 */
public final class DaggerLibraryComponent implements LibraryComponent {
  /**
   * Cached CustomerService built from the shared ServiceWrapper. It is read only when a
   * QuaberenAccessManager is injected.
   */
  private Provider<CustomerService> provideCustomerServiceProvider;

  private Provider<TrackingPointService> provideTrackingPointServiceProvider;

  private Provider<TrackService> provideTrackServiceProvider;

  /**
   * Cached credentials repository. The same instance reaches NetworkHeaderInterceptor,
   * CustomerService and QuaberenAccessManager, and it is also passed to the ServiceWrapper
   * factory, so all of them share one credentials store.
   */
  private Provider<UserCredentialsRepository> providesUserCredentialsRepositoryProvider;

  /**
   * Cached ChannelRepository, shared by QuaberenAccessManager and CustomerService.
   */
  private Provider<ChannelRepository> providesChannelRepositoryProvider;

  private Provider<StationService> providesStationServiceProvider;

  private Provider<TravelDayService> providesTravelDayServiceProvider;

  private Provider<AboService> provideAboServiceProvider;

  /**
   * Despite its name, this holds the EventReportingService provider. It is the one handed to
   * QuaberenAccessManager as its event reporting service.
   */
  private Provider<EventReportingService> providesEventDetectionServiceProvider;

  /**
   * Cached ConnectionStateService. It feeds CoreService and CaptivePortalChecker and is injected
   * into NetworkChangeReceiver, so all three see the same connection state object.
   */
  private Provider<ConnectionStateService> providesConnetionStateServiceProvider;

  private Provider<InfoMessageService> providesInfoMessageServiceProvider;

  private Provider<EventService> providesEventServiceProvider;

  private Provider<CoreService> providesCoreServiceProvider;

  private Provider<MasterDataService> providesMasterDataServiceProvider;

  private Provider<CheckoutReminderService> providesCheckoutReminderServiceProvider;

  private Provider<BonusService> providesBonusServiceProvider;

  private Provider<DebitNoteService> providesDebitNoteServiceProvider;

  /**
   * Cached AutoCheckoutRepository. TrackService receives it as its auto-checkout repository, and
   * LocationReceiverService receives the same object as its checkout reason repository.
   */
  private Provider<AutoCheckoutRepository> providesAutoCheckOutRepositoryProvider;

  private Provider<CaptivePortalChecker> providesCaptivePortalCheckerProvider;

  /**
   * One cached PublishSubject shared by GeofenceTransitionsIntentService and MotionService.
   * Because it is a single subject, any value emitted on it through one holder reaches subscribers
   * registered through the other.
   */
  private Provider<PublishSubject<Object>> providesMotionDetectionEventProvider;

  /**
   * Unscoped, so each get builds a new EventCreator from the cached event repository, track
   * repository and EnvironmentInfo. In this class it is passed only to the ServiceWrapper factory.
   */
  private Provider<EventCreator> eventCreatorProvider;

  /**
   * Kept for the direct context lookups made by the inject helpers and getEventSenderAlarm. The
   * other four modules are not stored; they live on only inside the factories created in
   * initialize.
   */
  private final LibraryModule libraryModule;

  /**
   * Unscoped Context provider. Every get calls the library module again instead of reusing an
   * earlier result.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Cached Retrofit built from the cached OkHttpClient and Gson. ServiceWrapper and
   * MasterDataService use it directly.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<SchedulerWrapper> providesSchedulerWrapperProvider;

  private Provider<ServiceWrapper> providesServiceWrapperProvider;

  /**
   * Cached database open helper. It backs the event, track and checkout repositories and is
   * injected into PreloadHelper and DatabaseLoadHelper, so all of these share one helper.
   */
  private Provider<SDKQuaberenOpenhelper> providesQuaberenOpenHelperProvider;

  private Provider<EventRepository> providesEventRepositoryProvider;

  /**
   * Cached TrackRepository built from the open helper and Gson. It is the most widely shared
   * dependency here: nine inject helpers set it, and EventCreator, EventReportingService and
   * TrackingPointService are built with it.
   */
  private Provider<TrackRepository> providesTrackRepositoryProvider;

  private Provider<EnvironmentInfo> providesEnvironmentInfoProvider;

  private Provider<TravelDayRepository> providesTravelDayRepositoryProvider;

  private Provider<CheckoutReminderStateRepository> providesCheckoutReminderStateRepositoryProvider;

  private Provider<CheckoutRepository> providesCheckoutRepositoryProvider;

  /**
   * Cached CheckoutReminderHandler built from the checkout reminder state repository and the
   * checkout repository. It is also the input of CheckoutReminderService.
   */
  private Provider<CheckoutReminderHandler> provideCheckoutReminderHandlerProvider;

  private Provider<DatabaseLoadHelper> providesDatabaseLoadHelperProvider;

  private Provider<MockLocationUtil> providesMockLocationUtilProvider;

  /**
   * Cached LocationProvider. It is the first link in the chain that runs provider, then evaluator,
   * then travel location handler, then StationService.
   */
  private Provider<LocationProvider> providesLocationProvider;

  private Provider<CheckinCheckoutLocationProfile> providesCheckinCheckoutLocationProfileProvider;

  private Provider<LocationEvaluator> providesLocationEvaluatorProvider;

  private Provider<TravelLocationHandler> providesTravelLocationHandlerProvider;

  private Provider<BackgroundLocationProfile> providesBackgroundLocationProfileProvider;

  private Provider<LocationManager> providesLocationManagerProvider;

  private Provider<SDKConfiguration> providesSDKConfigurationProvider;

  /**
   * Although the name says station status, this holds the MasterDataStatusRepository provider.
   * Only MasterDataService uses it.
   */
  private Provider<MasterDataStatusRepository> providesStationStatusRepositoryProvider;

  private Provider<VerbundRepository> providesVerbundRepositoryProvider;

  private Provider<AbonnementRepository> providesAbonnementRepositoryProvider;

  private Provider<MockLocationRepository> providesMockLocationRepositoryProvider;

  /**
   * Stores the library module before initialize runs. initialize itself works only from its
   * parameters, while the helpers called later read the stored field.
   */
  private DaggerLibraryComponent(LibraryModule libraryModuleParam, DatabaseModule databaseModuleParam, RepositoryModule repositoryModuleParam, ServiceModule serviceModuleParam, LocationModule locationModuleParam) {
    this.libraryModule = libraryModuleParam;
    initialize(libraryModuleParam, databaseModuleParam, repositoryModuleParam, serviceModuleParam, locationModuleParam);

  }

  /**
   * Entry point for creating a component. The returned Builder must receive a LibraryModule before
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new EventSenderAlarm on every call, each with the context taken from the library
   * module. TrackService and EventSenderReceiver therefore never share an alarm object.
   */
  private EventSenderAlarm getEventSenderAlarm() {
    return new EventSenderAlarm(LibraryModule_ProvideContextFactory.provideContext(libraryModule));
  }

  /**
   * Builds a new EventCreator on every call, mirroring the unscoped eventCreatorProvider.
   * GpsReceiver and LocationService each receive their own EventCreator, but both wrap the same
   * cached repositories and EnvironmentInfo.
   */
  private EventCreator getEventCreator() {
    return new EventCreator(providesEventRepositoryProvider.get(), providesTrackRepositoryProvider.get(), providesEnvironmentInfoProvider.get());
  }

  /**
   * Only creates factories and DoubleCheck wrappers; no dependency is built until some get call.
   * The order of assignments matters, because each factory captures the provider fields that are
   * passed to it at that moment. For example, if provideRetrofitProvider were assigned before
   * provideOkHttpClientProvider, the Retrofit factory would hold a null provider and fail on its
   * first get.
   */
  private void initialize(final LibraryModule libraryModuleParam, final DatabaseModule databaseModuleParam, final RepositoryModule repositoryModuleParam,
      final ServiceModule serviceModuleParam, final LocationModule locationModuleParam) {
    this.providesUserCredentialsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesUserCredentialsRepositoryFactory.create(repositoryModuleParam));
    this.provideGsonProvider = DoubleCheck.provider(LibraryModule_ProvideGsonFactory.create(libraryModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(LibraryModule_ProvideOkHttpClientFactory.create(libraryModuleParam));
    // Uses the OkHttp and Gson providers from the two lines above. Once cached, the Retrofit
    // instance and its client are shared by every network service built from ServiceWrapper and by
    // MasterDataService.
    this.provideRetrofitProvider = DoubleCheck.provider(LibraryModule_ProvideRetrofitFactory.create(libraryModuleParam, provideOkHttpClientProvider, provideGsonProvider));
    this.providesSchedulerWrapperProvider = DoubleCheck.provider(LibraryModule_ProvidesSchedulerWrapperFactory.create(libraryModuleParam));
    // Left unwrapped, so this provider defers to the module on each get, as the
    // LibraryModule_ProvideContextFactory.provideContext calls in the helpers do.
    this.provideContextProvider = LibraryModule_ProvideContextFactory.create(libraryModuleParam);
    // The open helper needs the context provider assigned just above. The three database-backed
    // repositories below depend on this helper, so it has to be set first.
    this.providesQuaberenOpenHelperProvider = DoubleCheck.provider(DatabaseModule_ProvidesQuaberenOpenHelperFactory.create(databaseModuleParam, provideContextProvider));
    this.providesEventRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepositoryFactory.create(repositoryModuleParam, providesQuaberenOpenHelperProvider));
    this.providesTrackRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesTrackRepositoryFactory.create(repositoryModuleParam, providesQuaberenOpenHelperProvider, provideGsonProvider));
    this.providesEnvironmentInfoProvider = DoubleCheck.provider(LibraryModule_ProvidesEnvironmentInfoFactory.create(libraryModuleParam, provideContextProvider));
    // A plain factory with no DoubleCheck. Each get on it constructs a fresh EventCreator, just as
    // getEventCreator does.
    this.eventCreatorProvider = EventCreator_Factory.create(providesEventRepositoryProvider, providesTrackRepositoryProvider, providesEnvironmentInfoProvider);
    // ServiceWrapper needs Retrofit, the scheduler wrapper, the EventCreator factory and the
    // credentials repository. All four are assigned above, and most network services below are
    // built on this wrapper.
    this.providesServiceWrapperProvider = DoubleCheck.provider(LibraryModule_ProvidesServiceWrapperFactory.create(libraryModuleParam, provideRetrofitProvider, providesSchedulerWrapperProvider, eventCreatorProvider, providesUserCredentialsRepositoryProvider));
    this.provideCustomerServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCustomerServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider));
    this.provideTrackServiceProvider = DoubleCheck.provider(ServiceModule_ProvideTrackServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider));
    this.providesChannelRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesChannelRepositoryFactory.create(repositoryModuleParam));
    this.providesDatabaseLoadHelperProvider = DoubleCheck.provider(DatabaseModule_ProvidesDatabaseLoadHelperFactory.create(databaseModuleParam));
    this.providesMockLocationUtilProvider = DoubleCheck.provider(LibraryModule_ProvidesMockLocationUtilFactory.create(libraryModuleParam));
    // The location chain starts here, and each step feeds the next. The provider takes the
    // context, EnvironmentInfo, DatabaseLoadHelper and MockLocationUtil. The evaluator combines
    // that provider with the check-in/check-out profile. The travel location handler wraps the
    // evaluator, and StationService uses the handler.
    this.providesLocationProvider = DoubleCheck.provider(LocationModule_ProvidesLocationProviderFactory.create(locationModuleParam, provideContextProvider, providesEnvironmentInfoProvider, providesDatabaseLoadHelperProvider, providesMockLocationUtilProvider));
    this.providesCheckinCheckoutLocationProfileProvider = DoubleCheck.provider(LocationModule_ProvidesCheckinCheckoutLocationProfileFactory.create(locationModuleParam));
    this.providesLocationEvaluatorProvider = DoubleCheck.provider(LocationModule_ProvidesLocationEvaluatorFactory.create(locationModuleParam, providesLocationProvider, providesCheckinCheckoutLocationProfileProvider));
    this.providesTravelLocationHandlerProvider = DoubleCheck.provider(LocationModule_ProvidesTravelLocationHandlerFactory.create(locationModuleParam, providesLocationEvaluatorProvider));
    this.providesStationServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesStationServiceFactory.create(serviceModuleParam, providesTravelLocationHandlerProvider, providesDatabaseLoadHelperProvider, providesSchedulerWrapperProvider));
    this.providesTravelDayRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesTravelDayRepositoryFactory.create(repositoryModuleParam, provideGsonProvider, provideContextProvider));
    this.providesTravelDayServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesTravelDayServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider, providesTravelDayRepositoryProvider));
    this.providesCheckoutReminderStateRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesCheckoutReminderStateRepositoryFactory.create(repositoryModuleParam));
    this.providesCheckoutRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesCheckoutRepositoryFactory.create(repositoryModuleParam, providesQuaberenOpenHelperProvider));
    // The factory is wrapped in DoubleCheck on the next line. Like the other cached dependencies,
    // the handler is then built once, from the checkout reminder state and checkout repositories
    // assigned just above.
    LocationModule_ProvideCheckoutReminderHandlerFactory locationModule_ProvideCheckoutReminderHandlerFactory = LocationModule_ProvideCheckoutReminderHandlerFactory.create(locationModuleParam, providesCheckoutReminderStateRepositoryProvider, providesCheckoutRepositoryProvider);
    this.provideCheckoutReminderHandlerProvider = DoubleCheck.provider(locationModule_ProvideCheckoutReminderHandlerFactory);
    this.providesAbonnementRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAbonnementRepositoryFactory.create(repositoryModuleParam));
    this.provideAboServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAboServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider, providesAbonnementRepositoryProvider));
    // The factory whose name says event detection yields the EventReportingService. It is built
    // from the ServiceWrapper and the track repository.
    this.providesEventDetectionServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesEventDetectionServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider, providesTrackRepositoryProvider));
    this.providesConnetionStateServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesConnetionStateServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider));
    this.providesInfoMessageServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesInfoMessageServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider));
    this.providesEventServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesEventServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider, providesEventRepositoryProvider));
    // CoreService needs the connection state, info message and event services, so those three must
    // be assigned before this line. It also takes the unscoped context provider.
    this.providesCoreServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesCoreServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider, providesConnetionStateServiceProvider, providesInfoMessageServiceProvider, providesEventServiceProvider, provideContextProvider));
    this.providesStationStatusRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesStationStatusRepositoryFactory.create(repositoryModuleParam));
    this.providesVerbundRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesVerbundRepositoryFactory.create(repositoryModuleParam));
    // Unlike the other services, MasterDataService receives Retrofit directly rather than the
    // ServiceWrapper, along with the status and Verbund repositories and the scheduler wrapper.
    this.providesMasterDataServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesMasterDataServiceFactory.create(serviceModuleParam, providesStationStatusRepositoryProvider, providesVerbundRepositoryProvider, providesSchedulerWrapperProvider, provideRetrofitProvider));
    this.providesCheckoutReminderServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesCheckoutReminderServiceFactory.create(serviceModuleParam, provideCheckoutReminderHandlerProvider, providesDatabaseLoadHelperProvider));
    this.providesBonusServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesBonusServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider));
    this.providesDebitNoteServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesDebitNoteServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider));
    this.providesLocationManagerProvider = DoubleCheck.provider(LibraryModule_ProvidesLocationManagerFactory.create(libraryModuleParam, provideContextProvider));
    this.providesSDKConfigurationProvider = DoubleCheck.provider(LibraryModule_ProvidesSDKConfigurationFactory.create(libraryModuleParam));
    this.providesBackgroundLocationProfileProvider = DoubleCheck.provider(LocationModule_ProvidesBackgroundLocationProfileFactory.create(locationModuleParam));
    // The captive portal checker reuses the cached ConnectionStateService, the same instance that
    // CoreService and NetworkChangeReceiver get.
    this.providesCaptivePortalCheckerProvider = DoubleCheck.provider(LibraryModule_ProvidesCaptivePortalCheckerFactory.create(libraryModuleParam, providesConnetionStateServiceProvider));
    this.provideTrackingPointServiceProvider = DoubleCheck.provider(ServiceModule_ProvideTrackingPointServiceFactory.create(serviceModuleParam, providesServiceWrapperProvider, providesTrackRepositoryProvider));
    this.providesAutoCheckOutRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAutoCheckOutRepositoryFactory.create(repositoryModuleParam));
    this.providesMotionDetectionEventProvider = DoubleCheck.provider(LocationModule_ProvidesMotionDetectionEventFactory.create(locationModuleParam));
    this.providesMockLocationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesMockLocationRepositoryFactory.create(repositoryModuleParam));
  }

  /**
   * Does nothing with the context; no member is set.
   */
  @Override
  public void inject(Context context) {
  }

  /**
   * Leaves the service untouched. The EventReportingService that QuaberenAccessManager uses comes
   * from providesEventDetectionServiceProvider, not from this overload.
   */
  @Override
  public void inject(EventReportingService eventReportingService) {
  }

  /**
   * No member is set on the open helper. Its instances reach the graph through the DatabaseModule
   * factory.
   */
  @Override
  public void inject(SDKQuaberenOpenhelper sdkQuaberenOpenhelper) {
  }

  /**
   * Does nothing; no member of the argument is assigned.
   */
  @Override
  public void inject(PerformanceEventData performanceEventData) {
  }

  @Override
  public void inject(NetworkHeaderInterceptor networkHeaderInterceptor) {
    injectNetworkHeaderInterceptor(networkHeaderInterceptor);
  }

  @Override
  public void inject(BaseRepository baseRepository) {
    injectBaseRepository(baseRepository);
  }

  /**
   * Its first use builds most of the service graph, because QuaberenAccessManager pulls fourteen
   * cached dependencies.
   */
  @Override
  public void inject(QuaberenAccessManager quaberenAccessManager) {
    injectQuaberenAccessManager(quaberenAccessManager);
  }

  @Override
  public void inject(CustomerService customerService) {
    injectCustomerService(customerService);
  }

  @Override
  public void inject(PreloadHelper preloadHelper) {
    injectPreloadHelper(preloadHelper);
  }

  @Override
  public void inject(DatabaseLoadHelper databaseLoadHelper) {
    injectDatabaseLoadHelper(databaseLoadHelper);
  }

  @Override
  public void inject(GpsReceiver gpsReceiver) {
    injectGpsReceiver(gpsReceiver);
  }

  @Override
  public void inject(LocationService locationService) {
    injectLocationService(locationService);
  }

  @Override
  public void inject(NetworkChangeReceiver networkChangeReceiver) {
    injectNetworkChangeReceiver(networkChangeReceiver);
  }

  @Override
  public void inject(EventSenderReceiver eventSenderReceiver) {
    injectEventSenderReceiver(eventSenderReceiver);
  }

  /**
   * Fills fields on whichever TrackService is passed in. The cached TrackService from
   * provideTrackServiceProvider is changed only if that same object is passed here.
   */
  @Override
  public void inject(TrackService trackService) {
    injectTrackService(trackService);
  }

  @Override
  public void inject(DbTrackRepository dbTrackRepository) {
    injectDbTrackRepository(dbTrackRepository);
  }

  @Override
  public void inject(BaseReminder baseReminder) {
    injectBaseReminder(baseReminder);
  }

  @Override
  public void inject(TimeCheckoutReceiver timeCheckoutReceiver) {
    injectTimeCheckoutReceiver(timeCheckoutReceiver);
  }

  @Override
  public void inject(GeofenceTransitionsIntentService geofenceTransitionsIntentService) {
    injectGeofenceTransitionsIntentService(geofenceTransitionsIntentService);
  }

  @Override
  public void inject(MotionService motionService) {
    injectMotionService(motionService);
  }

  @Override
  public void inject(RepositoryMigration repositoryMigration) {
    injectRepositoryMigration(repositoryMigration);
  }

  @Override
  public void inject(LocationReceiverService locationReceiverService) {
    injectLocationReceiverService(locationReceiverService);
  }

  /**
   * Fills the MockLocationRepository of the instance passed in. MockLocationUtil is also a cached
   * dependency used by LocationService, LocationReceiverService and LocationProvider.
   */
  @Override
  public void inject(MockLocationUtil mockLocationUtil) {
    injectMockLocationUtil(mockLocationUtil);
  }

  @Override
  public void inject(RestartLocationServiceReceiver restartLocationServiceReceiver) {
    injectRestartLocationServiceReceiver(restartLocationServiceReceiver);
  }

  /**
   * Sets the shared credentials repository and a context fetched straight from the library module
   * rather than from the provider field. Both reach the same module method.
   */
  private NetworkHeaderInterceptor injectNetworkHeaderInterceptor(NetworkHeaderInterceptor instance) {
    NetworkHeaderInterceptor_MembersInjector.injectUserCredentialsRepository(instance, providesUserCredentialsRepositoryProvider.get());
    NetworkHeaderInterceptor_MembersInjector.injectContext(instance, LibraryModule_ProvideContextFactory.provideContext(libraryModule));
    return instance;
  }

  /**
   * Each BaseRepository gets the shared Gson and a context from the library module, with no
   * per-repository state.
   */
  private BaseRepository injectBaseRepository(BaseRepository instance) {
    BaseRepository_MembersInjector.injectGsonConverter(instance, provideGsonProvider.get());
    BaseRepository_MembersInjector.injectContext(instance, LibraryModule_ProvideContextFactory.provideContext(libraryModule));
    return instance;
  }

  /**
   * The setters run in the order shown, and each get on a provider builds that singleton the first
   * time. The first injection therefore decides construction order. For example, the
   * injectCustomerService call creates Gson, OkHttp, Retrofit, the scheduler wrapper, the open
   * helper, the event and track repositories, EnvironmentInfo and the ServiceWrapper before
   * anything else. Later injections reuse all of them.
   */
  private QuaberenAccessManager injectQuaberenAccessManager(QuaberenAccessManager instance) {
    QuaberenAccessManager_MembersInjector.injectCustomerService(instance, provideCustomerServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectTrackService(instance, provideTrackServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectChannelRepository(instance, providesChannelRepositoryProvider.get());
    QuaberenAccessManager_MembersInjector.injectStationService(instance, providesStationServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectTravelDayService(instance, providesTravelDayServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectCheckoutReminderHandler(instance, provideCheckoutReminderHandlerProvider.get());
    QuaberenAccessManager_MembersInjector.injectAboService(instance, provideAboServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectEventReportingService(instance, providesEventDetectionServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectCoreService(instance, providesCoreServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectMasterDataService(instance, providesMasterDataServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectCheckoutReminderService(instance, providesCheckoutReminderServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectBonusService(instance, providesBonusServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectDebitNoteService(instance, providesDebitNoteServiceProvider.get());
    QuaberenAccessManager_MembersInjector.injectUserCredentialsRepository(instance, providesUserCredentialsRepositoryProvider.get());
    return instance;
  }

  /**
   * Fills the credentials and channel repositories with the same singletons QuaberenAccessManager
   * receives.
   */
  private CustomerService injectCustomerService(CustomerService instance) {
    CustomerService_MembersInjector.injectUserCredentialsRepository(instance, providesUserCredentialsRepositoryProvider.get());
    CustomerService_MembersInjector.injectChannelRepository(instance, providesChannelRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives the same open helper as DatabaseLoadHelper and the database repositories, so
   * preloading and later reads work on one helper.
   */
  private PreloadHelper injectPreloadHelper(PreloadHelper instance) {
    PreloadHelper_MembersInjector.injectQuaberenOpenhelper(instance, providesQuaberenOpenHelperProvider.get());
    return instance;
  }

  /**
   * Fills the open helper on the instance passed in. The cached DatabaseLoadHelper from the
   * DatabaseModule factory is a separate provider, and it is changed only if that same object is
   * passed here.
   */
  private DatabaseLoadHelper injectDatabaseLoadHelper(DatabaseLoadHelper instance) {
    DatabaseLoadHelper_MembersInjector.injectQuaberenOpenhelper(instance, providesQuaberenOpenHelperProvider.get());
    return instance;
  }

  /**
   * A new EventCreator is made for each GpsReceiver injected, while the LocationManager comes from
   * the cached provider built from the context.
   */
  private GpsReceiver injectGpsReceiver(GpsReceiver instance) {
    GpsReceiver_MembersInjector.injectEventCreator(instance, getEventCreator());
    GpsReceiver_MembersInjector.injectLocationManager(instance, providesLocationManagerProvider.get());
    return instance;
  }

  /**
   * Seven setters run in order. Only the context and the EventCreator are fresh per injection; the
   * repository, EnvironmentInfo, SDK configuration, mock location util and background profile are
   * the cached instances.
   */
  private LocationService injectLocationService(LocationService instance) {
    LocationService_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    LocationService_MembersInjector.injectContext(instance, LibraryModule_ProvideContextFactory.provideContext(libraryModule));
    LocationService_MembersInjector.injectEnvironmentInfo(instance, providesEnvironmentInfoProvider.get());
    LocationService_MembersInjector.injectEventCreator(instance, getEventCreator());
    LocationService_MembersInjector.injectSdkConfiguration(instance, providesSDKConfigurationProvider.get());
    LocationService_MembersInjector.injectMockLocationUtil(instance, providesMockLocationUtilProvider.get());
    LocationService_MembersInjector.injectBackgroundLocationProfile(instance, providesBackgroundLocationProfileProvider.get());
    return instance;
  }

  /**
   * Pairs the shared ConnectionStateService with the shared CaptivePortalChecker, which itself was
   * built from that same service.
   */
  private NetworkChangeReceiver injectNetworkChangeReceiver(NetworkChangeReceiver instance) {
    NetworkChangeReceiver_MembersInjector.injectConnectionStateService(instance, providesConnetionStateServiceProvider.get());
    NetworkChangeReceiver_MembersInjector.injectCaptivePortalChecker(instance, providesCaptivePortalCheckerProvider.get());
    return instance;
  }

  /**
   * The event service and track repository are shared, but the EventSenderAlarm is new for each
   * receiver injected.
   */
  private EventSenderReceiver injectEventSenderReceiver(EventSenderReceiver instance) {
    EventSenderReceiver_MembersInjector.injectEventService(instance, providesEventServiceProvider.get());
    EventSenderReceiver_MembersInjector.injectEventSenderAlarm(instance, getEventSenderAlarm());
    EventSenderReceiver_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    return instance;
  }

  /**
   * Eight setters run here, and all are singletons except the context and the EventSenderAlarm.
   * The CheckoutReminderHandler and the auto-checkout repository are the same objects
   * LocationReceiverService receives.
   */
  private TrackService injectTrackService(TrackService instance) {
    TrackService_MembersInjector.injectDatabaseLoadHelper(instance, providesDatabaseLoadHelperProvider.get());
    TrackService_MembersInjector.injectTrackingPointService(instance, provideTrackingPointServiceProvider.get());
    TrackService_MembersInjector.injectTravelLocationHandler(instance, providesTravelLocationHandlerProvider.get());
    TrackService_MembersInjector.injectContext(instance, LibraryModule_ProvideContextFactory.provideContext(libraryModule));
    TrackService_MembersInjector.injectEventSenderAlarm(instance, getEventSenderAlarm());
    TrackService_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    TrackService_MembersInjector.injectAutoCheckOutRepository(instance, providesAutoCheckOutRepositoryProvider.get());
    TrackService_MembersInjector.injectCheckoutReminderHandler(instance, provideCheckoutReminderHandlerProvider.get());
    return instance;
  }

  /**
   * Gives the repository the cached DatabaseLoadHelper, not the open helper directly.
   */
  private DbTrackRepository injectDbTrackRepository(DbTrackRepository instance) {
    DbTrackRepository_MembersInjector.injectHelper(instance, providesDatabaseLoadHelperProvider.get());
    return instance;
  }

  /**
   * Every reminder subtype injected through BaseReminder shares the one cached TrackRepository.
   */
  private BaseReminder injectBaseReminder(BaseReminder instance) {
    BaseReminder_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    return instance;
  }

  private TimeCheckoutReceiver injectTimeCheckoutReceiver(TimeCheckoutReceiver instance) {
    TimeCheckoutReceiver_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    return instance;
  }

  /**
   * Sets the track, checkout reminder state and checkout repositories, plus the shared motion
   * subject that MotionService also holds.
   */
  private GeofenceTransitionsIntentService injectGeofenceTransitionsIntentService(GeofenceTransitionsIntentService instance) {
    GeofenceTransitionsIntentService_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    GeofenceTransitionsIntentService_MembersInjector.injectCheckoutReminderStateRepository(instance, providesCheckoutReminderStateRepositoryProvider.get());
    GeofenceTransitionsIntentService_MembersInjector.injectCheckoutRepository(instance, providesCheckoutRepositoryProvider.get());
    GeofenceTransitionsIntentService_MembersInjector.injectMotionDetectionEvent(instance, providesMotionDetectionEventProvider.get());
    return instance;
  }

  /**
   * Sets only the motion subject, the same instance GeofenceTransitionsIntentService gets.
   */
  private MotionService injectMotionService(MotionService instance) {
    MotionService_MembersInjector.injectMotionDetectionEvent(instance, providesMotionDetectionEventProvider.get());
    return instance;
  }

  /**
   * Provides the cached AbonnementRepository, the same one AboService was built with.
   */
  private RepositoryMigration injectRepositoryMigration(RepositoryMigration instance) {
    RepositoryMigration_MembersInjector.injectAbonnementRepository(instance, providesAbonnementRepositoryProvider.get());
    return instance;
  }

  /**
   * Nine setters run here. The AutoCheckoutRepository is set through the checkout reason setter,
   * and the context is fetched from the module directly; everything else is a cached instance
   * shared with the other location and track classes.
   */
  private LocationReceiverService injectLocationReceiverService(LocationReceiverService instance) {
    LocationReceiverService_MembersInjector.injectContext(instance, LibraryModule_ProvideContextFactory.provideContext(libraryModule));
    LocationReceiverService_MembersInjector.injectTrackingPointService(instance, provideTrackingPointServiceProvider.get());
    LocationReceiverService_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    LocationReceiverService_MembersInjector.injectEnvironmentInfo(instance, providesEnvironmentInfoProvider.get());
    LocationReceiverService_MembersInjector.injectSchedulerWrapper(instance, providesSchedulerWrapperProvider.get());
    LocationReceiverService_MembersInjector.injectCheckoutReminderHandler(instance, provideCheckoutReminderHandlerProvider.get());
    LocationReceiverService_MembersInjector.injectCheckoutReasonRepository(instance, providesAutoCheckOutRepositoryProvider.get());
    LocationReceiverService_MembersInjector.injectMockLocationUtil(instance, providesMockLocationUtilProvider.get());
    LocationReceiverService_MembersInjector.injectBackgroundLocationProfile(instance, providesBackgroundLocationProfileProvider.get());
    return instance;
  }

  /**
   * Sets the cached MockLocationRepository, which is used nowhere else in this graph.
   */
  private MockLocationUtil injectMockLocationUtil(MockLocationUtil instance) {
    MockLocationUtil_MembersInjector.injectMockLocationRepository(instance, providesMockLocationRepositoryProvider.get());
    return instance;
  }

  private RestartLocationServiceReceiver injectRestartLocationServiceReceiver(RestartLocationServiceReceiver instance) {
    RestartLocationServiceReceiver_MembersInjector.injectTrackRepository(instance, providesTrackRepositoryProvider.get());
    return instance;
  }

  /**
   * Holds each module until build. Every field stays null until its setter is called; calling a
   * setter twice keeps the last module.
   */
  public static final class Builder {
    private LibraryModule libraryModule;

    private DatabaseModule databaseModule;

    private RepositoryModule repositoryModule;

    private ServiceModule serviceModule;

    private LocationModule locationModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null, so a null module can never
     * be stored. The same holds for the four setters below.
     */
    public Builder libraryModule(LibraryModule libraryModule) {
      this.libraryModule = Preconditions.checkNotNull(libraryModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    /**
     * LibraryModule has no default: checkBuilderRequirement throws IllegalStateException when it
     * was never set. The other four modules are created with their no-argument constructors when
     * absent and written back into the builder. Calling build twice on one builder therefore
     * reuses those module objects, but yields two components, each with its own singletons.
     */
    public LibraryComponent build() {
      Preconditions.checkBuilderRequirement(libraryModule, LibraryModule.class);
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      // Each call produces an independent graph. Objects injected from different components do not
      // share cached dependencies.
      return new DaggerLibraryComponent(libraryModule, databaseModule, repositoryModule, serviceModule, locationModule);
    }
  }
}
