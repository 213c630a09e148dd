/*
 * Implements the checkout-station store on the DAO from the given open helper and matches rows by
 * their didok column. Writes skip stations whose isValidStation check fails. Database errors are
 * logged and swallowed, never thrown, so callers see no change, an empty list or null.
 * getActiveCheckoutEntries builds on getCheckoutEntries and filters in memory.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.CheckoutStation;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbCheckoutRepository implements CheckoutRepository {

    private final SDKQuaberenOpenhelper quaberenOpenhelper;

    public DbCheckoutRepository(SDKQuaberenOpenhelper quaberenOpenhelper) {
        this.quaberenOpenhelper = quaberenOpenhelper;
    }

    @Override
    public void activateCheckoutStationEntry(StationDAO stationDAO) {
        // Invalid stations are ignored without any log entry.
        if (stationDAO.isValidStation()) {
            try {
                CheckoutStation checkoutStation = quaberenOpenhelper.getCheckoutStationDao().queryBuilder()
                        .where().eq("didok", stationDAO.getDidok())
                        .queryForFirst();

                // An existing row for this didok is reused: its count goes up and it is marked
                // checked, so a second activation of the same didok updates that row instead of
                // adding another.
                if (checkoutStation != null) {
                    checkoutStation.addCount();
                    checkoutStation.setChecked(true);
                    quaberenOpenhelper.getCheckoutStationDao().createOrUpdate(checkoutStation);
                } else {
                    // On the first activation a row is built from the station data; its starting
                    // count and checked state come from the CheckoutStation constructor.
                    CheckoutStation newCheckoutEntry = new CheckoutStation(stationDAO);

                    quaberenOpenhelper.getCheckoutStationDao().createOrUpdate(newCheckoutEntry);
                }
            } catch (SQLException e) {
                Logger.e(e);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    @Override
    public void updateCheckoutStationEntry(CheckoutStation checkoutStation) {
        // Only valid stations are written; createOrUpdate inserts a new row or overwrites the one
        // with the same id.
        if (checkoutStation.isValidStation()) {
            try {
                quaberenOpenhelper.getCheckoutStationDao().createOrUpdate(checkoutStation);
            } catch (SQLException e) {
                Logger.e(e);
            }
        }
    }

    @Override
    public void cleanupCheckoutEntry(CheckoutStation checkoutStation) {
        try {
            // Deletes every row whose didok equals the given station's; a didok with no rows
            // deletes nothing.
            DeleteBuilder<CheckoutStation, String> deleteBuilder = quaberenOpenhelper.getCheckoutStationDao().deleteBuilder();
            deleteBuilder.where().eq("didok", checkoutStation.getDidok());
            deleteBuilder.delete();
        } catch (SQLException e) {
            Logger.e(e);
        }
    }

    @Override
    public List<CheckoutStation> getCheckoutEntries() {
        List<CheckoutStation> stations = null;
        try {
            // Rows are sorted by name, ascending. If the query fails, stations stays null and the
            // check below turns it into an empty list.
            stations = quaberenOpenhelper.getCheckoutStationDao().queryBuilder().orderBy("name", true).query();
        } catch (SQLException e) {
            Logger.e(e);
        }
        if (stations == null)
            stations = new ArrayList<>();
        return stations;
    }

    @Override
    public List<CheckoutStation> getActiveCheckoutEntries() {
        List<CheckoutStation> stations = new ArrayList<>();

        // Filtering runs over the full sorted list, so name order is kept, and a failed query
        // gives an empty list here too.
        for (CheckoutStation station : getCheckoutEntries()) {
            if (station.isChecked())
                stations.add(station);
        }
        return stations;
    }

    @Override
    public CheckoutStation getStationFromId(String didok) {
        // Stays null both when no row has this didok and when the query fails.
        CheckoutStation checkoutStation = null;
        try {
            checkoutStation = quaberenOpenhelper.getCheckoutStationDao().queryBuilder()
                    .where().eq("didok", didok)
                    .queryForFirst();

        } catch (SQLException e) {
            Logger.e(e);
        }

        return checkoutStation;
    }
}
