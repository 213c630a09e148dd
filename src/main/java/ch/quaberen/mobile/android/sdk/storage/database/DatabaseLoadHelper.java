/*
 * Reads stations and the control ticket from the SDK's SQLite database through the injected open
 * helper. Station queries turn rows into StationDAO objects via ModelFabric, compute an air-line
 * distance to a given point with GpsUtil, and wrap each result in a StationWrapper. Nearby lookups
 * first search a small latitude/longitude box and widen it only when that box is empty. The
 * station-list methods catch SQLiteException and return an empty or partial list, while the didok
 * and control-ticket lookups do not catch it.
 */
package ch.quaberen.mobile.android.sdk.storage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.station.GpsUtil;
import ch.quaberen.mobile.android.sdk.station.model.Station;
import ch.quaberen.mobile.android.sdk.station.model.StationWrapper;
import ch.quaberen.mobile.android.sdk.storage.database.model.ControlTicketInternal;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Station queries may throw SQLiteExceptions while the station table is being replaced
 * => these are caught and logged
 */
@Singleton
public class DatabaseLoadHelper {

    @Inject
    SDKQuaberenOpenhelper quaberenOpenhelper;

    /**
     * Deltas for Distance searching.
     * 1: 111km
     * 0.1: 11.1km
     * 0.01: 1.1km
     */
    private static Double DISTANCE_DELTA_IN_GPS_KOORDINATES = 0.01;
    /**
     * Used only when the first box of 0.01 degrees holds no station; it widens each side tenfold.
     */
    private static Double REFINED_DISTANCE_DELTA_IN_GPS_KOORDINATES = 0.1;

    @Inject
    public DatabaseLoadHelper() {
        // Injecting in the constructor makes a helper built with new usable at once. inject() is
        // protected, so a subclass can override it.
        inject();
    }

    protected void inject() {
        LibraryComponent.Holder.getLibraryComponent().inject(this);
    }

    public List<StationWrapper> getClosestStations(final Double lat, final Double lng) {
        final List<StationWrapper> stationsWrapper = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getCursorOfStationsInRange(lat, lng, DISTANCE_DELTA_IN_GPS_KOORDINATES);
            // An empty small box falls back once to the wider box, and the wider box's cursor is
            // the one the loop and the finally block then use.
            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = getCursorOfStationsInRange(lat, lng, REFINED_DISTANCE_DELTA_IN_GPS_KOORDINATES);
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final StationDAO stationDAO = ModelFabric.createStationDAOFromCursor(cursor);
                // Example at latitude 47 with a station 0.01 degrees further east: GpsUtil uses
                // 142.327 - 1.415 * 47 = 75.822 km per degree of longitude, which gives 758 m.
                final int distanceInMeters = GpsUtil.getDistanceInMeters(lat, lng, stationDAO.getLat(), stationDAO.getLng());
                stationsWrapper.add(new StationWrapper(stationDAO, distanceInMeters));
                cursor.moveToNext();
            }
            // Rows arrive ordered by name, so this sort with StationWrapper's distance comparator
            // decides the returned order.
            Collections.sort(stationsWrapper, StationWrapper.getComparatorByDistance());
        } catch (final SQLiteException sqlException) {
            // Rows read before the exception stay in the returned list, unsorted, and the finally
            // block still closes the cursor.
            Logger.i(sqlException, "Probably the station table is just being replaced");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stationsWrapper;
    }

    /**
     * An empty search yields a StationWrapper with a null station and distance -1 instead of null;
     * otherwise the method returns the first entry of the sorted list.
     */
    public StationWrapper getClosestStation(final Double lat, final Double lng) {
        final List<StationWrapper> list = getClosestStations(lat, lng);
        if (list.size() == 0) {
            return new StationWrapper(null, -1);
        }
        return list.get(0);
    }

    private Cursor runQuery(final String rawQuery) {
        return runQuery(rawQuery, null);
    }

    /**
     * Each ? in the query is bound in order to selectionArgs. The one-argument overload passes
     * null and is used for queries whose values are already in the SQL text.
     */
    private Cursor runQuery(final String rawQuery, final String[] selectionArgs) {
        Logger.d("Query: %s", rawQuery);
        return quaberenOpenhelper.getReadableDatabase().rawQuery(rawQuery, selectionArgs);
    }

    public List<StationWrapper> getStationListFiltered(final String filter, final TrackingPoint referenceTp) {

        List<StationWrapper> stationsWrapper = new ArrayList<>();
        // For example "a" or " b " returns nothing, while "ab" queries the table.
        if (filter.trim().length() < 2) { //needs at least 2 chars
            return stationsWrapper;
        }
        // The try-with-resources closes the cursor; on SQLiteException the stations read so far
        // are returned.
        try (Cursor cursor = getCursorOfStationsFiltered(filter)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final StationDAO stationDAO = ModelFabric.createStationDAOFromCursor(cursor);
                // -1 marks an unknown distance when no reference point is given.
                int distanceInMeters = -1;
                if(referenceTp != null) {
                    distanceInMeters = GpsUtil.getDistanceInMeters(referenceTp.getLat(), referenceTp.getLng(), stationDAO.getLat(), stationDAO.getLng());
                }
                stationsWrapper.add(new StationWrapper(stationDAO, distanceInMeters));
                cursor.moveToNext();
            }
        } catch (final SQLiteException sqlException) {
            Logger.i(sqlException, "Probably the station table is just being replaced");
        }

        return stationsWrapper;
    }

    /**
     * Each space-separated word must appear somewhere in the name, in any order: "ab cd" becomes
     * name like %ab% AND name like %cd%, ordered by name.
     */
    private Cursor getCursorOfStationsFiltered(final String filter) {
        //Filter by ALL words...
        String[] fragments = new String[]{filter};
        // Consecutive spaces produce an empty word whose pattern %% matches every name.
        if (!filter.equals("") && filter.contains(" ")) {
            fragments = TextUtils.split(filter, " ");
        }
        final String[] selectionArgs = new String[fragments.length];
        String rawQuery = "SELECT * FROM Station WHERE " + ColumnID.Station.KEY_NAME + " like ?";
        // fragments always has at least one element, so index 0 always exists.
        selectionArgs[0] = "%" + fragments[0] + "%";
        for (int i = 1; i < fragments.length; ++i) {
            rawQuery = rawQuery.concat(" AND " + ColumnID.Station.KEY_NAME + " like ?");
            selectionArgs[i] = "%" + fragments[i] + "%";
        }
        //Add order in which we want to get our results
        rawQuery = rawQuery.concat(" ORDER BY " + ColumnID.Station.KEY_NAME + " ASC");

        return runQuery(rawQuery, selectionArgs);
    }

    public Station getStationWithDidok(final int didok) {
        return ModelMapper.createStationFromDao(getStationDAOWithDidok(didok));
    }

    /**
     * Returns an empty StationDAO when no row matches; if several rows match, the last one read
     * wins. The int didok goes straight into the SQL text.
     */
    public StationDAO getStationDAOWithDidok(final int didok) {
        StationDAO stationDAO = new StationDAO();
        final String selectQuery = "SELECT * FROM Station WHERE " + ColumnID.Station.KEY_DIDOK + " = " + didok;

        Cursor cursor = runQuery(selectQuery);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            stationDAO = ModelFabric.createStationDAOFromCursor(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return stationDAO;
    }

    /**
     * Walks every Track row and loads the ControlTicket whose id equals that row's
     * controlTicket_id, copying its columns into one object. Each match overwrites the previous
     * one, so the last one read is returned, or an empty object if none match.
     */
    public ControlTicketInternal getControlTicket() {
        final ControlTicketInternal ticketInternal = new ControlTicketInternal();
        final String selectQuery = "SELECT * FROM Track";

        Cursor cursor = runQuery(selectQuery);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final int ticketId = cursor.getInt(cursor.getColumnIndex("controlTicket_id"));

            final String ticketSelectQuery = "SELECT * FROM ControlTicket WHERE id = " + ticketId;
            Cursor ticketCursor = runQuery(ticketSelectQuery);
            ticketCursor.moveToFirst();

            while (!ticketCursor.isAfterLast()) {
                ticketInternal.setId(ticketId);
                ticketInternal.setArticleName(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_ARTICLE_NAME)));
                ticketInternal.setBarcodeBase64(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_BARCODE_BASE)));
                ticketInternal.setBarcodeMimeType(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_BARCODE_MIME)));
                ticketInternal.setFare(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_FARE)));
                ticketInternal.setFqCode(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_FQCODE)));
                ticketInternal.setTravellingClass(ticketCursor.getShort(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_TRAVEL_CLASS)));
                ticketInternal.setValidFrom(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_VALID_FROM)));
                ticketInternal.setValidUntil(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_VALID_UNTIL)));
                ticketInternal.setValidityArea(ticketCursor.getString(ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_VALIDITY_AREA)));

                int ticketIdIndex = ticketCursor.getColumnIndex(ColumnID.ControlTicket.KEY_TICKET_ID);
                // getColumnIndex returns -1 when the column is absent, and in that case ticketId
                // stays unset.
                if (ticketIdIndex != -1) {
                    ticketInternal.setTicketId(ticketCursor.getString(ticketIdIndex));
                }

                ticketCursor.moveToNext();
            }

            ticketCursor.close();

            cursor.moveToNext();
        }

        cursor.close();

        return ticketInternal;
    }

    /**
     * Builds a box of plus or minus delta degrees on both axes with strict bounds. For latitude
     * 47, longitude 8 and delta 0.01 it keeps rows with roughly 46.99 < lat < 47.01 and 7.99 < lng
     * < 8.01, ordered by name.
     */
    private Cursor getCursorOfStationsInRange(final Double latitude, final Double longitude, final Double delta) {
        final Double lowerBoundLatitude = (latitude - delta);
        final Double higherBoundLatitude = (latitude + delta);
        final Double lowerBoundLongitude = (longitude - delta);
        final Double higherBoundLongitude = (longitude + delta);

        final String rawQuery = "SELECT * FROM Station "
                + " WHERE "
                + ColumnID.Station.KEY_LAT + " > " + lowerBoundLatitude + " AND "
                + ColumnID.Station.KEY_LAT + " < " + higherBoundLatitude + " AND "
                + ColumnID.Station.KEY_LNG + " > " + lowerBoundLongitude + " AND "
                + ColumnID.Station.KEY_LNG + " < " + higherBoundLongitude + " "
                + "ORDER BY " + ColumnID.Station.KEY_NAME + " ASC";

        return runQuery(rawQuery);
    }
}
