/*
 * Sets the VerificationState ordinal of one purchase through the DAO's verificationDataUpdater
 * shared statement, with the ordinal at index 1 and the id at index 2. The update runs in its own
 * transaction and returns the changed-row count, and the statement is released after the
 * transaction ends, even on failure.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;


public final class UpdateVerificationStateTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final VerificationState verificationState;

    public final long purchaseId;

    public UpdateVerificationStateTask(PurchaseDaoImpl dao, VerificationState verificationState, long purchaseId) {
        this.dao = dao;
        this.verificationState = verificationState;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        SharedSQLiteStatement verificationDataUpdater = dao.verificationDataUpdater;
        RoomDatabase db = dao.database;
        SupportSQLiteStatement stmt = verificationDataUpdater.acquire();
        dao.converters.getClass();
        // A null verificationState throws here, before the transaction begins.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationState, "verificationState");
        stmt.bindLong(1, verificationState.ordinal());
        stmt.bindLong(2, purchaseId);
        try {
            db.beginTransaction();
            try {
                // The int count is boxed into the Integer that the suspend caller receives.
                Integer result = stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        } finally {
            verificationDataUpdater.release(stmt);
        }
    }
}
