/*
 * Runs a SqlQuery's wrapped Room query through DBUtil.query with no cancellation signal. The
 * caller owns the returned Cursor and must close it.
 */
package dbutil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import database.SqlQuery;

/** Runs a query on a Room database. */
public final class QueryUtils {
    private QueryUtils() {
    }

    /**
     * maybeCopy is passed through to DBUtil, which may then copy the result rows into an in-memory
     * cursor.
     */
    public static Cursor query(RoomDatabase database, SqlQuery statement, boolean maybeCopy) {
        return DBUtil.query(database, statement.query, maybeCopy, null);
    }
}
