/*
 * Deletes a list of purchases inside one Room transaction, reusing a single prepared statement
 * from PurchaseDeleteAdapter: each entity is bound and executed in turn, and the statement is
 * released even when a delete throws. The transaction is marked successful only after every row is
 * processed, so an exception partway through rolls back all deletions in the batch.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;


import java.util.List;
import java.util.Iterator;
import java.util.concurrent.Callable;


public final class PurchaseBatchDeleteCallable implements Callable {

    public final PurchaseDaoImpl database;
    /**
     * An empty list still opens and commits a transaction that deletes nothing.
     */
    public final List purchases;

    public PurchaseBatchDeleteCallable(PurchaseDaoImpl dao, List purchases) {
        this.database = dao;
        this.purchases = purchases;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.database.database;
        database.beginTransaction();
        try {
            PurchaseDeleteAdapter adapter = this.database.deleteAdapter;
            List entities = this.purchases;
            adapter.getClass();
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                Iterator iterator = entities.iterator();
                while (iterator.hasNext()) {
                    Object entity = iterator.next();
                    adapter.bind(statement, entity);
                    statement.executeUpdateDelete();
                }
            } finally {
                adapter.release(statement);
            }

            database.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
