/*
 * Stores events through the open helper's event DAO: save inserts one row, getEvents loads every
 * row, and clearLocalEvents deletes them all. Database errors reach the caller as SQLException.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.Event;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class DbEventRepository implements EventRepository {

    private final SDKQuaberenOpenhelper quaberenOpenhelper;

    @Inject
    public DbEventRepository(SDKQuaberenOpenhelper quaberenOpenhelper) {
        this.quaberenOpenhelper = quaberenOpenhelper;
    }

    @Override
    public void save(Event event) throws SQLException {
        quaberenOpenhelper.getEventDao().create(event);
    }

    @Override
    public List<Event> getEvents() throws SQLException {
        return quaberenOpenhelper.getEventDao().queryForAll();
    }

    @Override
    public void clearLocalEvents() throws SQLException {
        // A delete builder with no where clause removes every event row.
        quaberenOpenhelper.getEventDao().deleteBuilder().delete();
    }
}
