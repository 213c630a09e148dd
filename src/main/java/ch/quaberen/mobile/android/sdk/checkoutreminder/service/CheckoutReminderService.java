package ch.quaberen.mobile.android.sdk.checkoutreminder.service;

import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.station.model.CheckoutReminder;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.CheckoutStation;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Service to activate, list, enable and disable checkoutStations.
 */
@Singleton
public class CheckoutReminderService {

    private DatabaseLoadHelper databaseLoadHelper;
    private CheckoutReminderHandler checkoutReminderHandler;

    @Inject
    public CheckoutReminderService(final CheckoutReminderHandler checkoutReminderHandler,
                                   final DatabaseLoadHelper databaseLoadHelper){
        this.databaseLoadHelper = databaseLoadHelper;
        this.checkoutReminderHandler = checkoutReminderHandler;
    }

    /**
     * Activates the checkout notification at a specific station.
     * @param didok of the station to activate
     */
    public void activateCheckoutReminder(final int didok){
        // Activation passes the whole StationDAO looked up by didok, while deactivation below
        // passes only the didok.
        final StationDAO station = databaseLoadHelper.getStationDAOWithDidok(didok);
        checkoutReminderHandler.activateCheckoutStation(station);
    }

    /**
     * Deactivates the checkout notification at a specific station.
     * @param didok of the station to deactivate
     */
    public void deactivateCheckoutReminder(final int didok){
        checkoutReminderHandler.deactivateCheckoutStation(didok);
    }

    /**
     * @return Lists all activated checkout notifications.
     */
    public List<CheckoutReminder> listCheckoutReminders(){
        // A new ArrayList is built on each call, so callers may change it without touching the
        // handler's stations. No stations gives an empty list.
        final List<CheckoutReminder> checkoutReminders = new ArrayList<>();
        final List<CheckoutStation> checkoutStations = checkoutReminderHandler.getCheckoutStations();

        for(CheckoutStation checkoutStation : checkoutStations){
            // Each CheckoutStation maps to one CheckoutReminder, in the order the handler returns
            // them.
            checkoutReminders.add(ModelMapper.createCheckoutReminderFromCheckoutStation(checkoutStation));
        }
        return checkoutReminders;
    }

    /**
     * @return if the Checkout Reminders are enabled
     */
    public boolean checkoutRemindersEnabled() {
        return checkoutReminderHandler.isActivated();
    }

    /**
     * Enable or disable checkout reminders
     * @param enable true to enable, false to disable
     */
    public void enableCheckoutReminders(final boolean enable){
        // Takes no station. This is a separate switch from the per-station activate and deactivate
        // calls, and its state is read back by checkoutRemindersEnabled.
        checkoutReminderHandler.enableCheckoutReminder(enable);
    }

    /**
     * Deletes a checkout reminder by its id
     * @param checkoutStationId id of the checkout station
     */
    public void deleteCheckoutReminder(int checkoutStationId) {
        // Takes the checkout station id, not a didok as activate and deactivate do.
        checkoutReminderHandler.deleteCheckoutStation(checkoutStationId);
    }
}
