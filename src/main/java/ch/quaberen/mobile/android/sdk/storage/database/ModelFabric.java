/*
 * Turns the current row of a station cursor into a StationDAO or a Station, looking columns up by
 * the names in ColumnID.Station. It reads the row the cursor is on and never moves the cursor, so
 * callers must position it and advance it themselves.
 */
package ch.quaberen.mobile.android.sdk.storage.database;

import android.database.Cursor;

import ch.quaberen.mobile.android.sdk.station.model.Station;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;

public class ModelFabric {

    public static StationDAO createStationDAOFromCursor(final Cursor cursor) {
        return getInfosFromCursor(cursor);
    }

    public static Station createStationFromCursor(final Cursor cursor) {
        return createStationFromDao(getInfosFromCursor(cursor));
    }

    private static StationDAO getInfosFromCursor(final Cursor cursor) {
        final StationDAO station = new StationDAO();
        station.setDidok(cursor.getInt(cursor.getColumnIndex(ColumnID.Station.KEY_DIDOK)));
        station.setName(cursor.getString(cursor.getColumnIndex(ColumnID.Station.KEY_NAME)));
        station.setLat(cursor.getDouble(cursor.getColumnIndex(ColumnID.Station.KEY_LAT)));
        station.setLng(cursor.getDouble(cursor.getColumnIndex(ColumnID.Station.KEY_LNG)));
        return station;
    }

    /**
     * Copies only didok and name; the row's latitude and longitude are dropped.
     */
    private static Station createStationFromDao(final StationDAO stationDAO) {
        final Station station = new Station();
        station.setDidok(stationDAO.getDidok());
        station.setName(stationDAO.getName());
        return station;
    }
}
