/*
 * Keeps the local track, its tracking points and control tickets in the database through the open
 * helper's DAOs. A track's abo list is held as a JSON column: createLocalTrack serialises it
 * before the insert, and getLocalTrack parses it back and attaches the control ticket from the
 * injected load helper. getNotSentLocalTrackingPoints relies on getLocalTrack to find the track
 * id.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.abo.model.AboResponse;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DbTrackRepository implements TrackRepository {

    @Inject
    DatabaseLoadHelper helper;

    private final SDKQuaberenOpenhelper quaberenOpenhelper;
    private Gson gson;

    public DbTrackRepository(SDKQuaberenOpenhelper quaberenOpenhelper, Gson gson) {
        this.quaberenOpenhelper = quaberenOpenhelper;
        this.gson = gson;

        // Injection runs last in the constructor; getLocalTrack needs helper to attach the control
        // ticket.
        LibraryComponent.Holder.getLibraryComponent().inject(this);
    }


    @Override
    public void createLocalTrack(TrackDAO track) throws SQLException {
        createJsonFromList(track);
        // All existing tracks are deleted before the insert, so this method leaves at most one
        // track row.
        quaberenOpenhelper.getTrackDao().deleteBuilder().delete();
        quaberenOpenhelper.getTrackDao().create(track);
    }

    @Override
    public void createLocalTrackingPoint(TrackingPoint trackingPoint) throws SQLException {
        Logger.d("TrackRepository: createTrackingPoint: " + trackingPoint);
        quaberenOpenhelper.getTrackingPointDao().create(trackingPoint);
    }

    @Override
    public void update(TrackingPoint trackingPoint) throws SQLException {
        quaberenOpenhelper.getTrackingPointDao().update(trackingPoint);
    }

    @Override
    public synchronized void cleanupLocalTrackAndTrackingPoint() throws SQLException {
        // Clears tracks, control tickets and tracking points in that order; if one delete fails,
        // the later tables are left untouched and the exception is thrown.
        quaberenOpenhelper.getTrackDao().deleteBuilder().delete();
        quaberenOpenhelper.getControlTicketDao().deleteBuilder().delete();
        quaberenOpenhelper.getTrackingPointDao().deleteBuilder().delete();
    }

    @Override
    public synchronized TrackDAO getLocalTrack() {
        try {
            List<TrackDAO> localTrackDaos = quaberenOpenhelper.getTrackDao().queryForAll();
            for (TrackDAO trackDAO : localTrackDaos) {
                // Only JSON longer than two characters is parsed, so an empty array [] or a null
                // column leaves the abo list as loaded.
                if (trackDAO.getAbosAsJson() != null && trackDAO.getAbosAsJson().length() > 2) {
                    createListFromJson(trackDAO);
                }
            }

            if (localTrackDaos.size() > 0) {
                // With several rows only the first is returned, though every row had its abo list
                // parsed.
                TrackDAO local = localTrackDaos.iterator().next();

                local.setControlTicket(helper.getControlTicket());

                return local;
            }
        } catch (SQLException e) {
            Logger.e(e);
        } catch (Exception e) {
            Logger.e(e);
        }
        // Null means there is no track row or the load failed, since errors are logged rather than
        // thrown.
        return null;
    }

    @Override
    public List<TrackingPoint> getNotSentLocalTrackingPoints() throws SQLException {
        List<TrackingPoint> result = new ArrayList<>();
        TrackDAO track = getLocalTrack();

        // Without a local track the result is an empty list; otherwise it holds the track's unsent
        // points in ascending id order.
        if (track != null)
            result =
                    quaberenOpenhelper.getTrackingPointDao().queryBuilder()
                            .orderBy("id", true).where()
                            .eq("isSent", false).and().eq("trackId", track.getTrackId()).query();
        return result;
    }

    private void createJsonFromList(TrackDAO track) {
        String json = gson.toJson(track.getVerbundAbos());
        track.setAbosAsJson(json);
    }

    private void createListFromJson(TrackDAO localTrackDao) {
        Type listType = new TypeToken<List<AboResponse>>() {
        }.getType();
        List<AboResponse> list = gson.fromJson(localTrackDao.getAbosAsJson(), listType);
        localTrackDao.setVerbundAbos(list);
    }


}
