/*
 * Writes a new PurchaseStatus for one purchase through the DAO's verificationStateUpdater shared
 * statement, with the status ordinal at index 1 and the purchase id at index 2. The update runs in
 * its own transaction, and the result is the number of rows changed as an Integer, so 0 means that
 * nothing changed.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;


public final class UpdateProcessorStateTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final PurchaseStatus processorState;

    public final long purchaseId;

    public UpdateProcessorStateTask(PurchaseDaoImpl dao, PurchaseStatus processorState, long purchaseId) {
        this.dao = dao;
        this.processorState = processorState;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        SharedSQLiteStatement verificationStateUpdater = dao.verificationStateUpdater;
        RoomDatabase db = dao.database;
        SupportSQLiteStatement stmt = verificationStateUpdater.acquire();
        dao.converters.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(processorState, "processorState");
        stmt.bindLong(1, processorState.ordinal());
        stmt.bindLong(2, purchaseId);
        try {
            db.beginTransaction();
            try {
                // executeUpdateDelete returns an int, which is boxed into the Integer that the
                // suspend call resumes with.
                Integer result = stmt.executeUpdateDelete();
                // Commit happens only when execute returns normally; if it throws, endTransaction
                // rolls back.
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        } finally {
            // The shared statement is released for the next task even when execute throws.
            verificationStateUpdater.release(stmt);
        }
    }
}
