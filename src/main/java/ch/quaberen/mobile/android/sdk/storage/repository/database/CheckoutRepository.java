/*
 * Contract for checkout stations keyed by their didok value: activate or update entries, delete
 * one, list all or only the checked ones, and look one up by didok.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.storage.database.model.CheckoutStation;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;

import java.util.List;

public interface CheckoutRepository {

    void activateCheckoutStationEntry(StationDAO stationDAO);

    void updateCheckoutStationEntry(CheckoutStation checkoutStation);

    void cleanupCheckoutEntry(CheckoutStation checkoutStation);

    List<CheckoutStation> getCheckoutEntries();

    List<CheckoutStation> getActiveCheckoutEntries();

    CheckoutStation getStationFromId(String didok);
}
