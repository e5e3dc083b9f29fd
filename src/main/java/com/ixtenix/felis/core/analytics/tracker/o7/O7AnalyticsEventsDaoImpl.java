/*
 * Stores analytics events in the o7_analytics_events table through Room. insertAll, deleteEvent,
 * deleteEvents and clearAll each run through CoroutinesRoom with their statement inside an
 * explicit transaction. The insertion and deletion adapters built in the constructor supply the
 * SQL and bindings for rows. insertEvent wraps the interface's default implementation in a Room
 * transaction. getEvents, getEventCount and hasImmediateEvents each take a pooled RoomSQLiteQuery,
 * run it with a cancellation signal, and then close the cursor and release the query. Single-row
 * deletes match on seqNum, and getEvents returns rows in ascending seqNum order.
 */
package com.ixtenix.felis.core.analytics.tracker.o7;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class O7AnalyticsEventsDaoImpl implements O7AnalyticsEventsDao {
    /**
     * Every method shares this database for its transactions, compiled statements and queries.
     */
    public final FelisDatabase_Impl __db;

    /**
     * Built once in the constructor. Its insert calls compile the INSERT from createQuery and fill
     * it through bind below.
     */
    public final EntityInsertionAdapter<O7AnalyticsEvent> __insertionAdapterOfO7AnalyticsEvent;

    /**
     * Matches on seqNum alone, so two event objects with the same seqNum delete the same row.
     */
    public final EntityDeletionOrUpdateAdapter<O7AnalyticsEvent> __deletionAdapterOfO7AnalyticsEvent;

    public O7AnalyticsEventsDaoImpl(FelisDatabase_Impl database) {
        this.__db = database;
        this.__insertionAdapterOfO7AnalyticsEvent = new EntityInsertionAdapter<O7AnalyticsEvent>(database) {
            @Override
            protected String createQuery() {
                // The trailing nullif(?, 0) stores NULL when seqNum is 0 and keeps any other value
                // as given. For example, seqNum 0 inserts NULL and seqNum 12 inserts 12. INSERT OR
                // ABORT makes a constraint violation fail this statement.
                return "INSERT OR ABORT INTO `o7_analytics_events` (`gid`,`eid`,`rts`,`p1`,`p2`,`p3`,`p4`,`p5`,`data`,`reportingId`,`res`,`appVersion`,`sid`,`usid`,`wifi`,`rtzo`,`oDE`,`immediate`,`seqNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, O7AnalyticsEvent entity) {
                // Bind indices follow the column order in createQuery, from 1 to 19. gid and eid
                // go straight to bindString, while nullable columns go through the helpers below.
                statement.bindString(1, entity.getGid());
                statement.bindString(2, entity.getEid());
                statement.bindLong(3, entity.getRts());
                bindString(statement, 4, entity.getP1());
                bindString(statement, 5, entity.getP2());
                bindLong(statement, 6, entity.getP3());
                bindLong(statement, 7, entity.getP4());
                bindString(statement, 8, entity.getP5());
                bindString(statement, 9, entity.getData());
                bindString(statement, 10, entity.getReportingId());
                bindLong(statement, 11, entity.getRes());
                bindString(statement, 12, entity.getAppVersion());
                bindLong(statement, 13, entity.getSid());
                bindString(statement, 14, entity.getUsid());
                // The wifi value is widened to Long, or bound as NULL when the getter returns
                // null.
                bindLong(statement, 15, entity.getWifi() == null ? null : Long.valueOf(entity.getWifi()));
                bindLong(statement, 16, entity.getRtzo());
                // The booleans are stored as 1 or 0, and getEvents turns them back with != 0.
                statement.bindLong(17, entity.getODE() ? 1 : 0);
                statement.bindLong(18, entity.getImmediate() ? 1 : 0);
                statement.bindLong(19, entity.getSeqNum());
            }
        };
        this.__deletionAdapterOfO7AnalyticsEvent = new EntityDeletionOrUpdateAdapter<O7AnalyticsEvent>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `o7_analytics_events` WHERE `seqNum` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, O7AnalyticsEvent entity) {
                statement.bindLong(1, entity.getSeqNum());
            }
        };
    }

    /**
     * Binds SQL NULL for a null value, so nullable TEXT columns come back as null when getEvents
     * checks isNull.
     */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * The value is unboxed only after the null check, so a null Long binds NULL instead of
     * throwing.
     */
    private static void bindLong(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    @Override
    public final Object insertEvent(final O7AnalyticsEvent event, final int limit,
            final Continuation<? super Unit> continuation) {
        // The interface default runs inside withTransaction, so the database calls it makes
        // through this DAO commit or roll back together. The lambda gets the transaction's
        // continuation, not the caller's.
        return RoomDatabaseKt.withTransaction(__db,
                (Continuation<? super Unit> _cont) -> O7AnalyticsEventsDao.super.insertEvent(event, limit, _cont),
                continuation);
    }

    @Override
    public final Object deleteEvents(final List<Integer> events,
            final Continuation<? super Unit> continuation) {
        // The true argument marks this call as transactional for CoroutinesRoom. The explicit
        // begin and end below still wrap the statement.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The list size goes to StringUtil.appendPlaceholders, and the loop below binds
                // indices 1 to size.
                final StringBuilder _stringBuilder = new StringBuilder().append("DELETE FROM o7_analytics_events WHERE seqNum in (");
                // For events [4, 9] the SQL becomes "... seqNum in (?,?)", with index 1 bound to 4
                // and index 2 bound to 9.
                StringUtil.appendPlaceholders(_stringBuilder, events.size());
                _stringBuilder.append(")");
                final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
                int _argIndex = 1;
                for (Integer _item : events) {
                    // Each Integer is unboxed for bindLong, so a null element throws
                    // NullPointerException before the delete runs.
                    _stmt.bindLong(_argIndex, _item);
                    _argIndex++;
                }
                __db.beginTransaction();
                try {
                    // Values that match no row simply delete nothing, and rows whose seqNum is not
                    // in the list stay.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteEvent(final O7AnalyticsEvent event,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // handle compiles the DELETE from createQuery and binds this event's seqNum.
                    __deletionAdapterOfO7AnalyticsEvent.handle(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertAll(final List<O7AnalyticsEvent> events,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // All events go in under one transaction. If one insert aborts, the exception
                    // skips setTransactionSuccessful, so endTransaction rolls back the rows
                    // already inserted.
                    __insertionAdapterOfO7AnalyticsEvent.insert(events);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object clearAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Deletes every row with no condition. The statement is compiled before the
                // transaction begins and run inside it.
                final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM o7_analytics_events");
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getEvents(final int limit, final Continuation<? super List<O7AnalyticsEvent>> continuation) {
        // Returns at most limit rows, lowest seqNum first. With 120 stored rows and a limit of 50,
        // the 50 smallest seqNums come back.
        final String _sql = "SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)";
        // The second argument equals the number of ? placeholders: 1 here, 0 in the queries below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The limit is bound once, before the query runs.
        _statement.bindLong(_argIndex, limit);
        // Lets the cancellation of the calling coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<O7AnalyticsEvent>>() {
            @Override
            public List<O7AnalyticsEvent> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, and a missing
                    // column throws.
                    final int _gid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
                    final int _eid = CursorUtil.getColumnIndexOrThrow(_cursor, "eid");
                    final int _rts = CursorUtil.getColumnIndexOrThrow(_cursor, "rts");
                    final int _p1 = CursorUtil.getColumnIndexOrThrow(_cursor, "p1");
                    final int _p2 = CursorUtil.getColumnIndexOrThrow(_cursor, "p2");
                    final int _p3 = CursorUtil.getColumnIndexOrThrow(_cursor, "p3");
                    final int _p4 = CursorUtil.getColumnIndexOrThrow(_cursor, "p4");
                    final int _p5 = CursorUtil.getColumnIndexOrThrow(_cursor, "p5");
                    final int _data = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _reportingId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportingId");
                    final int _res = CursorUtil.getColumnIndexOrThrow(_cursor, "res");
                    final int _appVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
                    final int _sid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
                    final int _usid = CursorUtil.getColumnIndexOrThrow(_cursor, "usid");
                    final int _wifi = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi");
                    final int _rtzo = CursorUtil.getColumnIndexOrThrow(_cursor, "rtzo");
                    final int _oDE = CursorUtil.getColumnIndexOrThrow(_cursor, "oDE");
                    final int _immediate = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate");
                    final int _seqNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNum");
                    // The list is sized to the number of rows the cursor holds.
                    final List<O7AnalyticsEvent> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Nullable columns are checked with isNull, so SQL NULL becomes Java null
                        // rather than 0. gid, eid, rts, oDE and immediate are read directly.
                        final O7AnalyticsEvent _item = new O7AnalyticsEvent(
                                _cursor.getString(_gid),
                                _cursor.getString(_eid),
                                _cursor.getLong(_rts),
                                _cursor.isNull(_p1) ? null : _cursor.getString(_p1),
                                _cursor.isNull(_p2) ? null : _cursor.getString(_p2),
                                _cursor.isNull(_p3) ? null : _cursor.getLong(_p3),
                                _cursor.isNull(_p4) ? null : _cursor.getLong(_p4),
                                _cursor.isNull(_p5) ? null : _cursor.getString(_p5),
                                _cursor.isNull(_data) ? null : _cursor.getString(_data),
                                _cursor.isNull(_reportingId) ? null : _cursor.getString(_reportingId),
                                _cursor.isNull(_res) ? null : _cursor.getLong(_res),
                                _cursor.isNull(_appVersion) ? null : _cursor.getString(_appVersion),
                                _cursor.isNull(_sid) ? null : _cursor.getLong(_sid),
                                _cursor.isNull(_usid) ? null : _cursor.getString(_usid),
                                _cursor.isNull(_wifi) ? null : _cursor.getInt(_wifi),
                                _cursor.isNull(_rtzo) ? null : _cursor.getLong(_rtzo),
                                _cursor.getInt(_oDE) != 0,
                                _cursor.getInt(_immediate) != 0);
                        // seqNum is not a constructor argument, so it is read as an int and set
                        // after construction.
                        _item.setSeqNum(_cursor.getInt(_seqNum));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed first, and then the query goes back to Room's pool. The
                    // query must not be used after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getEventCount(final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT COUNT(*) FROM o7_analytics_events";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // COUNT(*) yields one row. The 0 is used only if the cursor turns out empty.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object hasImmediateEvents(final Continuation<? super Boolean> continuation) {
        // EXISTS gives 1 or 0, and the inner LIMIT 1 lets it stop at the first row with immediate
        // set.
        final String _sql = "SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // A nonzero value in the single result column means that at least one stored
                    // event has immediate equal to 1.
                    return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
