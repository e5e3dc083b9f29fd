/*
 * Wraps a pooled RoomSQLiteQuery: callers bind its arguments, pass it to QueryUtils.query, then
 * call release() to return it to Room's pool.
 */
package database;

import androidx.room.RoomSQLiteQuery;

/** A pooled Room query with its bound arguments. */
public final class SqlQuery {
    public final RoomSQLiteQuery query;

    private SqlQuery(RoomSQLiteQuery query) {
        this.query = query;
    }

    /**
     * The argument order is the reverse of RoomSQLiteQuery.acquire, which takes the SQL first and
     * the count second.
     */
    public static SqlQuery acquire(int argumentCount, String sql) {
        return new SqlQuery(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    /**
     * Binding indexes follow SQLite and start at 1.
     */
    public void bindNull(int index) {
        query.bindNull(index);
    }

    public void bindString(int index, String value) {
        query.bindString(index, value);
    }

    public void release() {
        query.release();
    }
}
