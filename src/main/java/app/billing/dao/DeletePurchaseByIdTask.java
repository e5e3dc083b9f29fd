/*
 * Runs the DAO's processorStateUpdater shared statement for one purchase id inside a transaction
 * and completes with kotlin Unit. The statement is acquired and bound before the transaction
 * begins and is released after the transaction ends, even on failure.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;


public final class DeletePurchaseByIdTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final long purchaseId;

    public DeletePurchaseByIdTask(PurchaseDaoImpl dao, long purchaseId) {
        this.dao = dao;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        SharedSQLiteStatement processorStateUpdater = dao.processorStateUpdater;
        RoomDatabase db = dao.database;
        SupportSQLiteStatement stmt = processorStateUpdater.acquire();
        // Only index 1 is bound, and the value is the purchase id.
        stmt.bindLong(1, purchaseId);
        try {
            db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                return kotlin.Unit.INSTANCE;
            } finally {
                db.endTransaction();
            }
        } finally {
            processorStateUpdater.release(stmt);
        }
    }
}
