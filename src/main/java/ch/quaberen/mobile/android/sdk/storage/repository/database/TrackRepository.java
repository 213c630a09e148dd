/*
 * Contract for the locally stored track and its tracking points: create or read the track, add,
 * update or list unsent points, and wipe all of them at once. Every method except getLocalTrack
 * may throw SQLException.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;

import java.sql.SQLException;
import java.util.List;

public interface TrackRepository {

    void createLocalTrack(TrackDAO track) throws SQLException;

    TrackDAO getLocalTrack();

    List<TrackingPoint> getNotSentLocalTrackingPoints() throws SQLException;

    void createLocalTrackingPoint(TrackingPoint trackingPoint) throws SQLException;

    void update(TrackingPoint trackingPoint) throws SQLException;

    void cleanupLocalTrackAndTrackingPoint() throws SQLException;

}
