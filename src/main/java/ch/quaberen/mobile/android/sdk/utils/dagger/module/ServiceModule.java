/*
 * Tells Dagger how to build the SDK's service objects. Every public @Provides method is scoped
 * @Singleton and takes its dependencies as parameters, which the graph resolves from other
 * bindings. Some of those bindings, ConnectionStateService, InfoMessageService and EventService,
 * come from this module itself. Most provider methods pass their arguments straight to a protected
 * create method that does the construction, so a subclass can swap one concrete service without
 * changing the binding. EventService, TravelDayService and InfoMessageService are instead
 * constructed inline, and two services get a helper object created here rather than injected.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.abo.service.AboService;
import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.bonus.service.BonusService;
import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.checkoutreminder.service.CheckoutReminderService;
import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;
import ch.quaberen.mobile.android.sdk.core.CoreService;
import ch.quaberen.mobile.android.sdk.debitnote.DebitNoteService;
import ch.quaberen.mobile.android.sdk.eventreporting.service.EventReportingService;
import ch.quaberen.mobile.android.sdk.gps.event.service.EventService;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.infomessage.service.InfoMessageService;
import ch.quaberen.mobile.android.sdk.masterdata.service.MasterDataService;
import ch.quaberen.mobile.android.sdk.registration.service.CustomerService;
import ch.quaberen.mobile.android.sdk.station.service.StationService;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.PreloadHelper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.EventRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AbonnementRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MasterDataStatusRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.TravelDayRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.VerbundRepository;
import ch.quaberen.mobile.android.sdk.track.DisplayDelegate;
import ch.quaberen.mobile.android.sdk.track.location.TrackingPointService;
import ch.quaberen.mobile.android.sdk.track.service.TrackService;
import ch.quaberen.mobile.android.sdk.travelday.service.TravelDayService;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * The class is not final and its construction hooks are protected. The ServiceModule handed to the
 * factory classes may therefore be a subclass, and that subclass's overrides decide which objects
 * are returned.
 */
@dagger.Module
public class ServiceModule {

    @Provides
    @Singleton
    public AboService provideAboService(ServiceWrapper serviceWrapper, AbonnementRepository abonnementRepository) {
        return createAboService(serviceWrapper, abonnementRepository);
    }

    /**
     * All three collaborators are resolved by the graph before this runs. createStationService
     * passes them to the StationService constructor unchanged and in the same order.
     */
    @Provides
    @Singleton
    public StationService providesStationService(final TravelLocationHandler travelLocationHandler,
                                                 final DatabaseLoadHelper databaseLoadHelper,
                                                 final SchedulerWrapper schedulerWrapper) {
        return createStationService(travelLocationHandler, databaseLoadHelper, schedulerWrapper);
    }

    /**
     * Retrofit and both repositories come from the graph, but no PreloadHelper is taken as a
     * parameter. createMasterDataService creates its own, so that helper is not shared with any
     * other binding.
     */
    @Provides
    @Singleton
    public MasterDataService providesMasterDataService(final MasterDataStatusRepository masterDataStatusRepository,
                                                       final VerbundRepository verbundRepository,
                                                       final SchedulerWrapper schedulerWrapper,
                                                       final Retrofit retrofit) {
        return createMasterDataService(masterDataStatusRepository, verbundRepository, schedulerWrapper, retrofit);
    }

    @Provides
    @Singleton
    public CheckoutReminderService providesCheckoutReminderService(final CheckoutReminderHandler checkoutReminderHandler,
                                                                   final DatabaseLoadHelper databaseLoadHelper) {
        return createCheckoutReminderService(checkoutReminderHandler, databaseLoadHelper);
    }

    /**
     * EventService is constructed here with no protected hook, so a subclass can replace it only
     * by overriding this method. The instance bound here is also what providesCoreService receives
     * as its eventService argument.
     */
    @Provides
    @Singleton
    public EventService providesEventService(ServiceWrapper serviceWrapper,
                                             EventRepository eventRepository) {
        return new EventService(serviceWrapper, eventRepository);
    }

    @Provides
    @Singleton
    public CustomerService provideCustomerService(ServiceWrapper serviceWrapper) {
        return createCustomerService(serviceWrapper);
    }

    @Provides
    @Singleton
    public TrackService provideTrackService(ServiceWrapper serviceWrapper) {
        return createTrackService(serviceWrapper);
    }

    @Provides
    @Singleton
    public TrackingPointService provideTrackingPointService(ServiceWrapper serviceWrapper,
                                                            TrackRepository trackRepository) {
        return createTrackingPointService(serviceWrapper, trackRepository);
    }

    /**
     * Like EventService, TravelDayService is built inline rather than through a create method.
     */
    @Provides
    @Singleton
    public TravelDayService providesTravelDayService(ServiceWrapper serviceWrapper,
                                                     TravelDayRepository travelDayRepository) {
        return new TravelDayService(serviceWrapper, travelDayRepository);
    }

    /**
     * The ConnectionStateService bound here is also a parameter of providesCoreService, so Dagger
     * resolves it before CoreService can be built.
     */
    @Provides
    @Singleton
    public ConnectionStateService providesConnetionStateService(ServiceWrapper serviceWrapper) {
        return createConnectionStateService(serviceWrapper);
    }

    /**
     * Dagger keys this binding by its return type, EventReportingService, not by the method name.
     * It uses the same TrackRepository binding as provideTrackingPointService.
     */
    @Provides
    @Singleton
    public EventReportingService providesEventDetectionService(ServiceWrapper serviceWrapper,
                                                               TrackRepository trackRepository) {
        return createEventDetectionService(serviceWrapper, trackRepository);
    }

    /**
     * Three of the five dependencies are bindings declared in this module, and Context must be
     * bound elsewhere in the component. Dagger therefore has to build ConnectionStateService,
     * InfoMessageService and EventService before this method can run.
     */
    @Provides
    @Singleton
    public CoreService providesCoreService(ServiceWrapper serviceWrapper,
                                           ConnectionStateService connectionStateService,
                                           InfoMessageService infoMessageService,
                                           EventService eventService,
                                           Context context) {
        return createCoreService(serviceWrapper, connectionStateService, infoMessageService, eventService, context);
    }

    @Provides
    @Singleton
    public BonusService providesBonusService(ServiceWrapper serviceWrapper) {
        return createBonusService(serviceWrapper);
    }

    @Provides
    @Singleton
    public DebitNoteService providesDebitNoteService(ServiceWrapper serviceWrapper) {
        return createDebitNoteService(serviceWrapper);
    }

    /**
     * InfoMessageService is constructed inline, and this is the instance CoreService gets through
     * its infoMessageService parameter.
     */
    @Provides
    @Singleton
    public InfoMessageService providesInfoMessageService(ServiceWrapper serviceWrapper) {
        return new InfoMessageService(serviceWrapper);
    }

    /**
     * Each construction hook below is called from its matching provider method. An override must
     * not return null, because the factory classes wrap every provider result in a null check that
     * throws a NullPointerException.
     */
    protected CustomerService createCustomerService(ServiceWrapper serviceWrapper) {
        return new CustomerService(serviceWrapper);
    }

    protected AboService createAboService(ServiceWrapper serviceWrapper, AbonnementRepository abonnementRepository) {
        return new AboService(serviceWrapper, abonnementRepository);
    }

    protected StationService createStationService(final TravelLocationHandler travelLocationHandler,
                                                  final DatabaseLoadHelper databaseLoadHelper,
                                                  final SchedulerWrapper schedulerWrapper) {
        return new StationService(travelLocationHandler, databaseLoadHelper, schedulerWrapper);
    }

    protected MasterDataService createMasterDataService(final MasterDataStatusRepository masterDataStatusRepository,
                                                        final VerbundRepository verbundRepository,
                                                        final SchedulerWrapper schedulerWrapper,
                                                        final Retrofit retrofit) {
        // A new PreloadHelper is created on every call. Since the provider is Singleton-scoped, a
        // component normally makes only one.
        return new MasterDataService(masterDataStatusRepository, verbundRepository, schedulerWrapper, new PreloadHelper(),
                retrofit);
    }

    protected TrackService createTrackService(ServiceWrapper serviceWrapper) {
        // The DisplayDelegate is created here and handed only to this TrackService; it does not
        // come from the graph.
        DisplayDelegate displayDelegate = new DisplayDelegate();
        return new TrackService(serviceWrapper, displayDelegate);
    }

    protected TrackingPointService createTrackingPointService(ServiceWrapper serviceWrapper,
                                                              TrackRepository trackRepository) {
        return new TrackingPointService(serviceWrapper, trackRepository);
    }

    protected ConnectionStateService createConnectionStateService(ServiceWrapper serviceWrapper) {
        return new ConnectionStateService(serviceWrapper);
    }

    protected EventReportingService createEventDetectionService(ServiceWrapper serviceWrapper,
                                                                TrackRepository trackRepository) {
        return new EventReportingService(serviceWrapper, trackRepository);
    }

    protected CoreService createCoreService(ServiceWrapper serviceWrapper,
                                            ConnectionStateService connectionStateService,
                                            InfoMessageService infoMessageService,
                                            EventService eventService,
                                            Context context) {
        // The arguments keep the same order as the provider method's parameters, so an override
        // that reorders them must still match CoreService's constructor.
        return new CoreService(serviceWrapper, connectionStateService, infoMessageService, eventService, context);
    }

    protected CheckoutReminderService createCheckoutReminderService(final CheckoutReminderHandler checkoutReminderHandler,
                                                                    final DatabaseLoadHelper databaseLoadHelper) {
        return new CheckoutReminderService(checkoutReminderHandler, databaseLoadHelper);
    }

    protected BonusService createBonusService(ServiceWrapper serviceWrapper) {
        return new BonusService(serviceWrapper);
    }

    protected DebitNoteService createDebitNoteService(ServiceWrapper serviceWrapper) {
        return new DebitNoteService(serviceWrapper);
    }

}
