/*
 * Stores a verification state and its data for one purchase through the DAO's purchaseIdUpdater
 * shared statement. Index 1 receives the state ordinal, index 2 the JSON from the DAO's converters
 * or NULL, and index 3 the purchase id. The update runs in its own transaction and returns the
 * changed-row count as an Integer.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.concurrent.Callable;


public final class UpdateVerificationDataTask implements Callable {
    public final PurchaseDaoImpl dao;

    public final VerificationState verificationState;

    public final PurchaseVerificationDataImpl verificationData;

    public final long purchaseId;

    public UpdateVerificationDataTask(PurchaseDaoImpl dao, VerificationState verificationState, PurchaseVerificationDataImpl verificationData, long purchaseId) {
        this.dao = dao;
        this.verificationState = verificationState;
        this.verificationData = verificationData;
        this.purchaseId = purchaseId;
    }

    @Override
    public final Object call() {
        PurchaseDaoImpl dao = this.dao;
        SharedSQLiteStatement purchaseIdUpdater = dao.purchaseIdUpdater;
        RoomDatabase db = dao.database;
        SupportSQLiteStatement stmt = purchaseIdUpdater.acquire();
        dao.converters.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationState, "verificationState");
        stmt.bindLong(1, verificationState.ordinal());
        // The converter runs before the transaction begins, so a failure in toJson stops the task
        // before any write.
        String _tmp = dao.converters.toJson(verificationData);
        // A null result from toJson is stored as SQL NULL rather than as text.
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, this.purchaseId);
        try {
            db.beginTransaction();
            try {
                // Commit happens only if executeUpdateDelete returns normally; otherwise
                // endTransaction rolls back.
                Integer result = stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        } finally {
            // The shared statement is released after the transaction ends, on success and on
            // failure alike.
            purchaseIdUpdater.release(stmt);
        }
    }
}
