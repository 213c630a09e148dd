/*
 * Keeps the call-center numbers in one SQLite table keyed by canonical number, so lookups made
 * with canonizePhoneNumber match what fill stored. Each public method opens the database and
 * closes the helper when it is done, so no connection stays open between calls.
 */
package ch.search.android.search.tel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ch.search.android.search.util.LangUtil;

/**
 * The call-center list: one row per canonical number with its info ("name\tdescription").
 */
public class CallcenterDB extends SQLiteOpenHelper {
    private static final String TABLE = "callcenter";

    public CallcenterDB(Context context) {
        // Version 1; a higher version makes onUpgrade drop and recreate the table, which then
        // stays empty until the next fill.
        super(context, "callcenter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE callcenter (number TEXT PRIMARY KEY, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS callcenter");
        onCreate(db);
    }

    /**
     * Replaces the table with the list, one "number\tinfo" per line; lines without a tab are
     * skipped.
     */
    public boolean fill(String list) {
        SQLiteDatabase db = getWritableDatabase();
        // The clearing and the inserts share one transaction, so a failed fill rolls back and the
        // old list stays.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (String line : list.split("\n")) {
                // Splits at the first tab only, so the info keeps any later tabs.
                String[] fields = line.split("\t", 2);
                if (fields.length == 2) {
                    ContentValues values = new ContentValues();
                    // Numbers are canonized before storing, and CONFLICT_REPLACE keeps the later
                    // info for a duplicate; e.g. "044 123 45 67" and "0041441234567" both become
                    // "+41441234567".
                    values.put("number", IncomingCallReceiver.canonizePhoneNumber(fields[0]));
                    values.put("info", fields[1]);
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            LangUtil.EE(e, "could not fill the callcenter db");
            return false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran first.
            db.endTransaction();
            close();
        }
    }

    public long count() {
        try {
            return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
        } finally {
            close();
        }
    }

    /**
     * @return the info of a canonical number, or null when it is no call center
     */
    public String lookup(String number) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"info"}, "number = ?", new String[]{number}, null, null, null)) {
            // number is the primary key, so at most one row matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close();
        }
    }
}
