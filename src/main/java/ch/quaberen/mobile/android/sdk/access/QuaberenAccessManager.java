/*
 * Entry point of the SDK, where the constructor runs a fixed start-up sequence and the getters
 * then hand out the service objects that dependency injection filled in. initialize stores the
 * application context, tries to update the security provider, builds the library component from
 * the configuration and injects this object's fields, and only after that touches injected fields.
 * It then prepares the database, records the channel id, adds the two checkout reminders, runs
 * repository migration, registers three broadcast receivers, plants a file logging tree and routes
 * RxJava errors to Timber. The context and the receiver list are the only state the class keeps
 * itself.
 */
package ch.quaberen.mobile.android.sdk.access;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import ch.quaberen.mobile.android.sdk.abo.service.AboService;
import ch.quaberen.mobile.android.sdk.bonus.service.BonusService;
import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.geofence.GeofenceCheckoutReminder;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.timeout.TimeCheckoutReminder;
import ch.quaberen.mobile.android.sdk.checkoutreminder.service.CheckoutReminderService;
import ch.quaberen.mobile.android.sdk.connection.network.NetworkChangeReceiver;
import ch.quaberen.mobile.android.sdk.core.CoreService;
import ch.quaberen.mobile.android.sdk.debitnote.DebitNoteService;
import ch.quaberen.mobile.android.sdk.eventbus.GooglePlayServicesErrorNotification;
import ch.quaberen.mobile.android.sdk.eventreporting.service.EventReportingService;
import ch.quaberen.mobile.android.sdk.gps.location.service.RestartLocationServiceReceiver;
import ch.quaberen.mobile.android.sdk.gps.receiver.GpsReceiver;
import ch.quaberen.mobile.android.sdk.logging.FileLoggingTree;
import ch.quaberen.mobile.android.sdk.masterdata.service.MasterDataService;
import ch.quaberen.mobile.android.sdk.registration.service.CustomerService;
import ch.quaberen.mobile.android.sdk.station.service.StationService;
import ch.quaberen.mobile.android.sdk.storage.database.PreloadHelper;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.ChannelRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;
import ch.quaberen.mobile.android.sdk.track.service.TrackService;
import ch.quaberen.mobile.android.sdk.travelday.service.TravelDayService;
import ch.quaberen.mobile.android.sdk.utils.RepositoryMigration;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@Singleton
public class QuaberenAccessManager {

    /**
     * The injected fields are package-private so the members injector in this package can assign
     * them directly; they stay null until inject(this) runs in initialize.
     */
    @Inject
    CustomerService customerService;
    @Inject
    TrackService trackService;
    @Inject
    ChannelRepository channelRepository;
    @Inject
    StationService stationService;
    @Inject
    TravelDayService travelDayService;
    @Inject
    CheckoutReminderHandler checkoutReminderHandler;
    @Inject
    AboService aboService;
    @Inject
    EventReportingService eventReportingService;
    @Inject
    CoreService coreService;
    @Inject
    MasterDataService masterDataService;
    @Inject
    CheckoutReminderService checkoutReminderService;
    @Inject
    BonusService bonusService;
    @Inject
    DebitNoteService debitNoteService;
    @Inject
    UserCredentialsRepository userCredentialsRepository;

    private Context context;
    /**
     * Holds every receiver that registerReceivers registers, so unregisterAll can unregister the
     * same instances later.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    private List<BroadcastReceiver> getReceivers() {
        return receivers;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    /**
     * The stored context is already the application context, so this mostly returns the same
     * object; it throws NullPointerException if called before setContext.
     */
    private Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public QuaberenAccessManager(Context context, SDKConfiguration configuration) {
        initialize(context, configuration);
    }

    private void initialize(Context initContext, SDKConfiguration configuration) {
        // The manager lives with the process, so its receivers are registered on the application
        // context, never on an activity that is destroyed before them.
        setContext(initContext.getApplicationContext());

        // Runs before the component exists, so it cannot use injected fields; a failure posts an
        // event instead of throwing, so start-up continues.
        updateSecurityProviderIfNeeded(getContext());
        // The holder must be initialised with the configuration before getLibraryComponent is
        // called, and inject(this) must come before any injected field is used below.
        LibraryComponent.Holder.initialize(getContext(), configuration);
        LibraryComponent.Holder.getLibraryComponent().inject(this);

        PreloadHelper preloader = new PreloadHelper();
        preloader.initializeDatabase();

        channelRepository.setChannelId(configuration.getChannelId());

        checkoutReminderHandler.addReminder(new TimeCheckoutReminder(getApplicationContext()));
        // The geofence reminder is given the handler it is added to, unlike the time reminder.
        checkoutReminderHandler.addReminder(new GeofenceCheckoutReminder(getApplicationContext(), checkoutReminderHandler));

        // The reference is dropped at once, so any migration it performs must happen inside its
        // constructor.
        new RepositoryMigration();

        registerReceivers();

        // Planted after injection because the tree needs userCredentialsRepository; Timber.plant
        // adds to a process-wide list, so each new manager adds one more tree.
        Timber.plant(new FileLoggingTree(userCredentialsRepository, getContext()));

        // Sets a process-wide RxJava handler, so errors RxJava cannot deliver to a subscriber are
        // logged instead of being rethrown to the thread.
        RxJavaPlugins.setErrorHandler(Timber::e);
    }

    private void registerReceivers() {
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        getReceivers().add(networkChangeReceiver);
        // Each receiver is added to the list before it is registered, so unregisterAll covers it.
        getContext().registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        GpsReceiver gpsReceiver = new GpsReceiver();
        getReceivers().add(gpsReceiver);
        getContext().registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        RestartLocationServiceReceiver restartLocationServiceReceiver = new RestartLocationServiceReceiver();
        getReceivers().add(restartLocationServiceReceiver);
        // Uses the receiver's own action constant rather than a system broadcast.
        getContext().registerReceiver(restartLocationServiceReceiver, new IntentFilter(RestartLocationServiceReceiver.RESTART_LOCATION_SERVICE));
    }

    /**
     * Each unregister sits in its own try, so one failing receiver does not stop the rest; the
     * list is cleared afterwards so a second call does nothing.
     */
    private void unregisterAll() {
        for (BroadcastReceiver receiver : getReceivers()) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getReceivers().clear();
    }

    public CustomerService getCustomerService() {
        return customerService;
    }

    public StationService getStationService() {
        return stationService;
    }

    public TrackService getTrackService() {
        return trackService;
    }

    public TravelDayService getTravelDayService() {
        return travelDayService;
    }

    public AboService getAboService() {
        return aboService;
    }

    public EventReportingService getEventReportingService() { return eventReportingService; }

    public CoreService getCoreService() { return coreService; }

    public MasterDataService getMasterDataService() { return masterDataService; }

    public  CheckoutReminderService getCheckoutReminderService() { return checkoutReminderService; }

    public BonusService getBonusService() { return bonusService; }

    public DebitNoteService getDebitNoteService() { return debitNoteService; }

    private void updateSecurityProviderIfNeeded(Context context) {
        try {
            // Runs synchronously on the calling thread; both failure types are handled the same
            // way.
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            sendGooglePlayServicesErrorNotification();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            sendGooglePlayServicesErrorNotification();
        }
    }

    private void sendGooglePlayServicesErrorNotification() {
        // Posted sticky, so a subscriber that registers after start-up still receives the latest
        // such event.
        EventBus.getDefault().postSticky(new GooglePlayServicesErrorNotification());
    }
}
