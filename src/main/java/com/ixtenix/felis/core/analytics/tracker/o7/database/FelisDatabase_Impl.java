/*
 * Opens the analytics events database and hands out its single DAO. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and checks the o7_analytics_events table. Its onOpen
 * stores the opened database in mDatabase and starts invalidation tracking before the registered
 * callbacks run. The invalidation tracker, clearAllTables and the DAO all work on that same table.
 * analyticsEventsDao builds the DAO lazily, once per database instance, and threads share it.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's generated implementation of FelisDatabase (version 2, one table), written in the shape
 * Room's Java code generator gives.
 */
public final class FelisDatabase_Impl extends FelisDatabase {
    /**
     * Volatile, so a thread that sees a non-null DAO in the unlocked check of analyticsEventsDao
     * also sees it fully built.
     */
    private volatile O7AnalyticsEventsDao _o7AnalyticsEventsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The 2 is the schema version. The two strings after the delegate are the identity hashes
        // that RoomOpenHelper compares with the row in room_master_table to decide whether the
        // stored schema matches this one.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // seqNum is an AUTOINCREMENT primary key, so rows get rising numbers in insert
                // order and SQLite does not reuse a deleted row's number. The DAO's getEvents
                // relies on this when it reads the oldest rows first by ordering on seqNum.
                db.execSQL("CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER NOT NULL, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT, `sid` INTEGER, `usid` TEXT, `wifi` INTEGER, `rtzo` INTEGER, `oDE` INTEGER NOT NULL, `immediate` INTEGER NOT NULL, `seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the identity hash passed to RoomOpenHelper below, or the
                // next open fails the identity check. INSERT OR REPLACE keeps the table at one row
                // with id 42 when tables are recreated.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d8c6f0f3e1b2a4c9d7e8f6a1b2c3d4e')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // room_master_table is not dropped here. When createAllTables runs again, its
                // INSERT OR REPLACE rewrites the row.
                db.execSQL("DROP TABLE IF EXISTS `o7_analytics_events`");
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                // mCallbacks is read into a local once, so the null check and the loop see the
                // same list.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase is set before invalidation tracking starts and before the callbacks'
                // onOpen, so those callbacks can already use the database through this instance.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Removes any Room FTS content-sync triggers before a migration runs. This schema
                // declares no FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // The expected layout gives each column's name, SQLite type, NOT NULL flag,
                // primary-key position (1 for seqNum, 0 for the rest) and no default. It must
                // match the CREATE TABLE above column for column, because validation compares it
                // with what TableInfo.read finds in the file.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(19);
                _columns.put("gid", new TableInfo.Column("gid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("eid", new TableInfo.Column("eid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("rts", new TableInfo.Column("rts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("p1", new TableInfo.Column("p1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("p2", new TableInfo.Column("p2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("p3", new TableInfo.Column("p3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("p4", new TableInfo.Column("p4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("p5", new TableInfo.Column("p5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("reportingId", new TableInfo.Column("reportingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("res", new TableInfo.Column("res", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("sid", new TableInfo.Column("sid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("usid", new TableInfo.Column("usid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("wifi", new TableInfo.Column("wifi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("rtzo", new TableInfo.Column("rtzo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("oDE", new TableInfo.Column("oDE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("immediate", new TableInfo.Column("immediate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("seqNum", new TableInfo.Column("seqNum", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
                final TableInfo _info = new TableInfo("o7_analytics_events", _columns, _foreignKeys, _indices);
                final TableInfo _existing = TableInfo.read(db, "o7_analytics_events");
                // Any difference in columns, types, nullability, keys or indices fails validation.
                // The message then carries both the expected and the found layout for the error
                // RoomOpenHelper raises.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "o7_analytics_events(com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d8c6f0f3e1b2a4c9d7e8f6a1b2c3d4e", "0a6e2f4d8c1b3a5e7f9d2c4b6a8e0f1d");
        // config.name is the database file name, and config's factory decides which SQLite helper
        // backs it. The callback above runs when that file is created, upgraded or opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only o7_analytics_events is observed. The shadow-table and view maps are empty because
        // the schema has no FTS tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "o7_analytics_events");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of the table. The false says there are no foreign keys to switch off
        // first.
        super.performClear(false, "o7_analytics_events");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(O7AnalyticsEventsDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations exist, so this method and getAutoMigrations both return empty
        // collections.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public O7AnalyticsEventsDao analyticsEventsDao() {
        // Double-checked locking: the unlocked read serves the common case. The re-check inside
        // synchronized ensures that two threads arriving together build only one
        // O7AnalyticsEventsDaoImpl.
        if (_o7AnalyticsEventsDao != null) {
            return _o7AnalyticsEventsDao;
        } else {
            synchronized (this) {
                if (_o7AnalyticsEventsDao == null) {
                    _o7AnalyticsEventsDao = new O7AnalyticsEventsDaoImpl(this);
                }
                return _o7AnalyticsEventsDao;
            }
        }
    }
}
