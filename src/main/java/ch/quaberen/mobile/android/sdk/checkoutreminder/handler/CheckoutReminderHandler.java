/*
 * Coordinates checkout reminders with their stored state. Registered Reminder objects are switched
 * on or off together, while the shared-preferences state repository records each change. Checkout
 * station entries in the database are read, activated, unchecked or removed through
 * CheckoutRepository. Reminders must be added with addReminder first, because activateReminder and
 * deactivateReminder only loop over that list and do nothing when it is empty.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.handler;

import ch.quaberen.mobile.android.sdk.checkoutreminder.structure.Reminder;
import ch.quaberen.mobile.android.sdk.storage.database.model.CheckoutStation;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;
import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;

import java.util.ArrayList;
import java.util.List;

public class CheckoutReminderHandler {

    private final CheckoutReminderStateRepository checkoutReminderStateRepository;
    private final CheckoutRepository checkoutRepository;
    /**
     * Kept in insertion order with no duplicate check, so a reminder added twice is persisted and
     * activated twice.
     */
    ArrayList<Reminder> reminderList;

    public CheckoutReminderHandler(CheckoutReminderStateRepository checkoutReminderStateRepository, CheckoutRepository checkoutRepository) {
        this.checkoutReminderStateRepository = checkoutReminderStateRepository;
        this.checkoutRepository = checkoutRepository;
        reminderList = new ArrayList<>();
    }

    public void addReminder(Reminder reminder) {
        reminderList.add(reminder);
    }

    public void activateReminder() {
        for (Reminder reminder : reminderList) {
            // The state is written before the reminder starts, so the stored flag already reads
            // true even if activate() throws.
            checkoutReminderStateRepository.updateReminderState(reminder, true);
            reminder.activate();
        }
    }

    public void deactivateReminder() {
        for (Reminder reminder : reminderList) {
            checkoutReminderStateRepository.updateReminderState(reminder, false);
            reminder.deactivate();
        }
    }

    public boolean isActivated() {
        // Reads the persisted flag rather than the reminder objects, so it reflects the last
        // stored state even when no reminder was added.
        return checkoutReminderStateRepository.getReminderModel().isActiveReminder();
    }

    public void enableCheckoutReminder(boolean enable) {
        checkoutReminderStateRepository.enableReminderState(enable);
    }

    public List<CheckoutStation> getCheckoutStations() {
        return checkoutRepository.getCheckoutEntries();
    }

    public void activateCheckoutStation(StationDAO station) {
        checkoutRepository.activateCheckoutStationEntry(station);
    }

    public void deactivateCheckoutStation(int id) {
        // Stations are looked up by string id, so 42 is looked up as "42"; the entry is kept but
        // unchecked and written back.
        CheckoutStation station = checkoutRepository.getStationFromId(String.valueOf(id));
        station.setChecked(false);
        checkoutRepository.updateCheckoutStationEntry(station);
    }

    public void deleteCheckoutStation(int id) {
        CheckoutStation station = checkoutRepository.getStationFromId(String.valueOf(id));
        checkoutRepository.cleanupCheckoutEntry(station);
    }

    public List<CheckoutStation> getActiveCheckoutEntries() {
        return checkoutRepository.getActiveCheckoutEntries();
    }

}
