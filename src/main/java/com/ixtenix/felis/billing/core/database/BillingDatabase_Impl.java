/*
 * Backs the billing database with Room. createOpenHelper builds the SQLite open helper, whose
 * callback creates, drops, validates and opens the single purchases table at schema version 3.
 * createInvalidationTracker watches that table for changes. onOpen stores the opened database and
 * starts invalidation tracking before any registered callbacks run. billingDao lazily creates one
 * PurchaseDaoImpl for each database instance. No type converters, auto-migration specs or
 * auto-migrations are declared.
 */
package com.ixtenix.felis.billing.core.database;

import app.billing.dao.PurchaseDao;
import app.billing.dao.PurchaseDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * This field is written once, under the lock in billingDao. Because it is volatile, a thread
     * that sees it as non-null also sees the fully built DAO.
     */
    public volatile PurchaseDaoImpl _billingDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The 3 given to the delegate is the schema version that this helper reports to the SQLite
        // open helper.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // The columns, NOT NULL flags and indexes created here must match the expected
                // description built in onValidateSchema. A change to one side without the other fails that check.
                db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT, `pT` TEXT)");
                // There are three indexes: one on pId alone, one on pId with t, and one on pId
                // with prS. Each must also appear, in ascending order, in the expected index set
                // in onValidateSchema.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)");
                // The master table keeps a single row with id 42 that carries the identity hash of
                // this schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string must stay identical to the first string passed to the RoomOpenHelper
                // constructor after the callback.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af92dc2423397fcf3eb0bcb8da8e1a9b')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Only purchases is dropped, and room_master_table stays. A later createAllTables
                // keeps that table through IF NOT EXISTS and overwrites its hash row through
                // INSERT OR REPLACE.
                db.execSQL("DROP TABLE IF EXISTS `purchases`");
                final List<? extends RoomDatabase.Callback> _callbacks = BillingDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = BillingDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // Registered callbacks hear of the first creation after the tables exist,
                        // and they get the same database handle.
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The handle is stored before the tracker starts and before the callbacks run, so
                // code reached from either one finds the open database in mDatabase.
                BillingDatabase_Impl.this.mDatabase = db;
                BillingDatabase_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = BillingDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Drops any FTS sync triggers before the migration steps run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    final SupportSQLiteDatabase db) {
                // The primary key position is 1 only for id, the PRIMARY KEY column. The boolean is true
                // exactly for the columns declared NOT NULL above.
                final HashMap<String, TableInfo.Column> _columnsPurchases = new HashMap<String, TableInfo.Column>(
                        11);
                _columnsPurchases.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPurchases.put("pId", new TableInfo.Column("pId", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("tId", new TableInfo.Column("tId", "TEXT", false, 0, null, 1));
                _columnsPurchases.put("t", new TableInfo.Column("t", "TEXT", true, 0, null, 1));
                _columnsPurchases.put("p", new TableInfo.Column("p", "TEXT", false, 0, null, 1));
                _columnsPurchases.put("prS", new TableInfo.Column("prS", "INTEGER", true, 0, null, 1));
                _columnsPurchases.put("vS", new TableInfo.Column("vS", "INTEGER", true, 0, null, 1));
                _columnsPurchases.put("vD", new TableInfo.Column("vD", "TEXT", false, 0, null, 1));
                _columnsPurchases.put("iP", new TableInfo.Column("iP", "INTEGER", true, 0, null, 1));
                _columnsPurchases.put("c", new TableInfo.Column("c", "TEXT", false, 0, null, 1));
                _columnsPurchases.put("pT", new TableInfo.Column("pT", "TEXT", false, 0, null, 1));
                // No foreign keys are expected, so any foreign key on the live table makes
                // validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPurchases = new HashSet<TableInfo.ForeignKey>(
                        0);
                final HashSet<TableInfo.Index> _indicesPurchases = new HashSet<TableInfo.Index>(3);
                // The false marks each index as non-unique, which matches the plain CREATE INDEX
                // statements.
                _indicesPurchases.add(new TableInfo.Index("index_purchases_pId", false,
                        Arrays.<String>asList("pId"), Arrays.<String>asList("ASC")));
                _indicesPurchases.add(new TableInfo.Index("index_purchases_pId_t", false,
                        Arrays.<String>asList("pId", "t"), Arrays.<String>asList("ASC", "ASC")));
                _indicesPurchases.add(new TableInfo.Index("index_purchases_pId_prS", false,
                        Arrays.<String>asList("pId", "prS"), Arrays.<String>asList("ASC", "ASC")));
                final TableInfo _infoPurchases = new TableInfo("purchases", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases);
                // Builds a description of the live table from SQLite metadata: its columns,
                // foreign keys and indexes, in the same form as the expected one.
                final TableInfo _existingPurchases = TableInfo.read(db, "purchases");
                // Any difference between the two descriptions fails validation. The message prints
                // both descriptions so the mismatch can be found, for example a column declared
                // NOT NULL on one side and nullable on the other.
                if (!_infoPurchases.equals(_existingPurchases)) {
                    return new RoomOpenHelper.ValidationResult(false, "purchases(com.ixtenix.felis.billing.core.database.Purchase).\n"
                            + " Expected:\n" + _infoPurchases + "\n"
                            + " Found:\n" + _existingPurchases);
                }
                // A valid result lets RoomOpenHelper go on opening the database.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "af92dc2423397fcf3eb0bcb8da8e1a9b", "1278afa832ee9392e05b3aa975a47a0e");
        // The helper gets the context, the name and the open callback built above. It
        // is created by the configuration's open helper factory.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The configuration's factory decides the concrete SQLite implementation, so this class
        // does not depend on it.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only purchases is tracked. With no shadow tables and no views, each change notification
        // refers to that table directly.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchases");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PurchaseDao is listed with an empty list, which means it needs no type converters.
        _typeConvertersMap.put(PurchaseDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        // The set is empty because the database declares no auto-migration specs, so Room has none
        // to create.
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are returned, so the spec map passed in is never read.
        final List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public final PurchaseDao billingDao() {
        // Once the DAO exists, this fast path returns it without taking the lock.
        if (_billingDao != null) {
            return _billingDao;
        } else {
            synchronized(this) {
                // The check is repeated under the lock because another thread may have created the
                // DAO between the first check and entering the monitor. This keeps the instance
                // single.
                if(_billingDao == null) {
                    _billingDao = new PurchaseDaoImpl(this);
                }
                return _billingDao;
            }
        }
    }
}
