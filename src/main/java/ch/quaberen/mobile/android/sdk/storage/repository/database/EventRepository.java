/*
 * Contract for persisting events: add one, read all or remove all, with database failures raised
 * as SQLException.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.database;

import ch.quaberen.mobile.android.sdk.storage.database.model.Event;

import java.sql.SQLException;
import java.util.List;

public interface EventRepository {

    void save(Event event) throws SQLException;

    List<Event> getEvents() throws SQLException;

    void clearLocalEvents() throws SQLException;
}
