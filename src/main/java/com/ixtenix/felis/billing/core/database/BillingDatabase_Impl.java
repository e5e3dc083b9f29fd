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

import s6.g_2;
import s6.l;
import s6.o_2;
import s6.s_2;

public final class BillingDatabase_Impl extends BillingDatabase {
    public volatile PurchaseDaoImpl _billingDao;

    @Override
    public final w6.c_2 e(final g_2 configuration) {
        final s_2 _openCallback = new s_2(configuration, new s_2.b_2(3) {
            @Override
            public void a(final x6.c_2 db) {
                // The columns, NOT NULL flags and indexes created here must match the expected
                // description built in f. A change to one side without the other fails that check.
                db.i("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT, `pT` TEXT)");
                db.i("CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)");
                db.i("CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)");
                db.i("CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)");
                db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string must stay identical to the first string passed to the s_2
                // constructor after the callback.
                db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af92dc2423397fcf3eb0bcb8da8e1a9b')");
            }

            @Override
            public void b(final x6.c_2 db) {
                // Drops the purchases table. Each callback is only touched by getClass, which
                // throws on a null element.
                db.i("DROP TABLE IF EXISTS `purchases`");
                final List<? extends o_2.b_2> _callbacks = BillingDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (o_2.b_2 _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public void c(final x6.c_2 db) {
                final List<? extends o_2.b_2> _callbacks = BillingDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (o_2.b_2 _callback : _callbacks) {
                        _callback.a(db);
                    }
                }
            }

            @Override
            public void d(final x6.c_2 db) {
                // The field and k(db) are set before any callback runs, so callbacks see the
                // opened database.
                BillingDatabase_Impl.this.a = db;
                BillingDatabase_Impl.this.k(db);
                final List<? extends o_2.b_2> _callbacks = BillingDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (o_2.b_2 _callback : _callbacks) {
                        _callback.b(db);
                    }
                }
            }

            @Override
            public void e(final x6.c_2 db) {
                u6.b_2.a(db);
            }

            @Override
            public s_2.c_2 f(
                    final x6.c_2 db) {
                // The first argument is 1 only for id, the PRIMARY KEY column. The boolean is true
                // exactly for the columns declared NOT NULL above.
                final HashMap<String, u6.d_2.a_2> _columnsPurchases = new HashMap<String, u6.d_2.a_2>(
                        11);
                _columnsPurchases.put("id", new u6.d_2.a_2(1, 1, "id", "INTEGER", null,
                        true));
                _columnsPurchases.put("pId", new u6.d_2.a_2(0, 1, "pId", "TEXT", null,
                        true));
                _columnsPurchases.put("tId", new u6.d_2.a_2(0, 1, "tId", "TEXT", null,
                        false));
                _columnsPurchases.put("t", new u6.d_2.a_2(0, 1, "t", "TEXT", null,
                        true));
                _columnsPurchases.put("p", new u6.d_2.a_2(0, 1, "p", "TEXT", null,
                        false));
                _columnsPurchases.put("prS", new u6.d_2.a_2(0, 1, "prS", "INTEGER", null,
                        true));
                _columnsPurchases.put("vS", new u6.d_2.a_2(0, 1, "vS", "INTEGER", null,
                        true));
                _columnsPurchases.put("vD", new u6.d_2.a_2(0, 1, "vD", "TEXT", null,
                        false));
                _columnsPurchases.put("iP", new u6.d_2.a_2(0, 1, "iP", "INTEGER", null,
                        true));
                _columnsPurchases.put("c", new u6.d_2.a_2(0, 1, "c", "TEXT", null,
                        false));
                _columnsPurchases.put("pT", new u6.d_2.a_2(0, 1, "pT", "TEXT", null,
                        false));
                final HashSet<u6.d_2.c_2> _foreignKeysPurchases = new HashSet<u6.d_2.c_2>(
                        0);
                final HashSet<u6.d_2.e_2> _indicesPurchases = new HashSet<u6.d_2.e_2>(3);
                // Names, column order and ASC directions must match the CREATE INDEX statements
                // above.
                _indicesPurchases.add(new u6.d_2.e_2("index_purchases_pId", false,
                        Arrays.<String>asList("pId"), Arrays.<String>asList("ASC")));
                _indicesPurchases.add(new u6.d_2.e_2("index_purchases_pId_t", false,
                        Arrays.<String>asList("pId", "t"), Arrays.<String>asList("ASC", "ASC")));
                _indicesPurchases.add(new u6.d_2.e_2("index_purchases_pId_prS", false,
                        Arrays.<String>asList("pId", "prS"), Arrays.<String>asList("ASC", "ASC")));
                final u6.d_2 _infoPurchases = new u6.d_2("purchases", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases);
                final u6.d_2 _existingPurchases = u6.d_2.a(db, "purchases");
                // A mismatch returns false with both the expected and the found descriptions in
                // the message. An equal schema returns true with no message.
                if (!_infoPurchases.equals(_existingPurchases)) {
                    return new s_2.c_2("purchases(com.ixtenix.felis.billing.core.database.Purchase).\n"
                            + " Expected:\n" + _infoPurchases + "\n"
                            + " Found:\n" + _existingPurchases, false);
                }
                return new s_2.c_2(null, true);
            }
        }, "af92dc2423397fcf3eb0bcb8da8e1a9b", "1278afa832ee9392e05b3aa975a47a0e");
        // The helper gets configuration.a, configuration.b and the open callback built above. It
        // is created by configuration.c.
        final w6.c_2.b_2.a_2 _sqliteConfigBuilder = w6.c_2.b_2.b_3.a(configuration.a);
        _sqliteConfigBuilder.b = configuration.b;
        _sqliteConfigBuilder.c = _openCallback;
        final w6.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final w6.c_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public final l d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the purchases table is listed. It has no shadow tables and no views.
        return new l(this, _shadowTablesMap, _viewTables, "purchases");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PurchaseDao is mapped to an empty list.
        _typeConvertersMap.put(PurchaseDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<Object>> h() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List f(
            final LinkedHashMap autoMigrationSpecs) {
        final List _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public final PurchaseDao billingDao() {
        // Double-checked locking. Because the field is volatile, threads that skip the lock still
        // see a fully built instance, and only one instance is ever created.
        if (_billingDao != null) {
            return _billingDao;
        } else {
            synchronized(this) {
                if(_billingDao == null) {
                    _billingDao = new PurchaseDaoImpl(this);
                }
                return _billingDao;
            }
        }
    }
}
