/*
 * Maintains the station table. updateStationTable replaces the table's contents with a given list,
 * and initializeDatabase opens the writable database off the main thread so that the database gets
 * created. Both use the open helper injected in the constructor. updateStationTable does nothing
 * until its Completable is subscribed; it then runs the checks, the table recreation and the batch
 * insert, in that order, on the subscribing thread.
 */
package ch.quaberen.mobile.android.sdk.storage.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.model.StationDAO;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import com.j256.ormlite.dao.Dao;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import java.util.List;

import javax.inject.Inject;

public class PreloadHelper {

    @Inject
    SDKQuaberenOpenhelper quaberenOpenhelper;

    public PreloadHelper() {
        inject();
    }

    protected void inject() {
        LibraryComponent.Holder.getLibraryComponent().inject(this);
    }

    public Completable updateStationTable(final List<StationDAO> stationList) {
        return Completable.create(emitter -> {
            // A null or empty list fails before the table is touched, so the existing stations
            // remain.
            if (stationList == null || stationList.isEmpty()) {
                returnError(emitter, new Exception("No Stations received to update with!"));
                return;
            }

            SQLiteDatabase db = quaberenOpenhelper.getWritableDatabase();

            // Recreation comes before any insert, and a false result stops the update with an
            // error.
            boolean deleted = quaberenOpenhelper.deleteAndCreateStationTable(db);

            if (!deleted) {
                returnError(emitter, new Exception("Station table could not be deleted and newly created!"));
                return;
            }

            try {
                Dao<StationDAO, Integer> stationDao = quaberenOpenhelper.getStationDao();
                // callBatchTasks runs all the inserts as one ORMLite batch task.
                stationDao.callBatchTasks(() -> {
                    for (final StationDAO station : stationList) {
                        stationDao.create(station);
                    }
                    return null;
                });
                emitter.onComplete();
            } catch (Exception e) {
                returnError(emitter, e);
            }
        });
    }

    private void returnError(CompletableEmitter emitter, Throwable error) {
        // Errors are emitted only while the subscriber is still attached; after disposal they are
        // dropped.
        if(!emitter.isDisposed()) {
            emitter.onError(error);
        }
    }

    /**
     * Opens the writable database in the background, so that it gets created.
     */
    public void initializeDatabase() {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                Logger.d("initialize Database");
                //Initialize SQLHelper
                quaberenOpenhelper.getWritableDatabase();
                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                Logger.d("SDK Database-Activites completed");
            }
        };
        // Returns immediately; onPostExecute logs on the main thread once the database has been
        // opened.
        task.execute();
    }

}
