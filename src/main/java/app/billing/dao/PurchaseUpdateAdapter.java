/*
 * Room update adapter that rewrites every column of a purchases row found by its id. bind() fills
 * the twelve placeholders in query order: eleven column values from the Purchase, then the id
 * again for the WHERE clause. Enum fields are stored as their ordinals and the verification data
 * as JSON produced by the DAO's converters.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;
import com.ixtenix.felis.billing.core.database.Purchase;


public final class PurchaseUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public final PurchaseDaoImpl database;

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint violation stops this statement and undoes its own change
        // while earlier statements in the same transaction stay applied.
        return "UPDATE OR ABORT `purchases` SET `id` = ?,`pId` = ?,`tId` = ?,`t` = ?,`p` = ?,`prS` = ?,`vS` = ?,`vD` = ?,`iP` = ?,`c` = ?,`pT` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Purchase purchase = (Purchase) entity;
        statement.bindLong(1, purchase.id);
        statement.bindString(2, purchase.productId);
        String transactionId = purchase.transactionId;
        // Nullable columns are bound as SQL NULL. productId and token are bound without a null
        // check.
        if (transactionId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, transactionId);
        }
        statement.bindString(4, purchase.token);
        String storeData = purchase.orderId;
        if (storeData == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, storeData);
        }

        PurchaseStatus purchaseStatus = purchase.status;
        this.database.converters.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(purchaseStatus, "processorState");

        // Stored as the ordinal, so reordering or inserting PurchaseStatus constants changes the
        // meaning of rows already saved; the third constant, for example, is stored as 2.
        long statusId = purchaseStatus.ordinal();

        statement.bindLong(6, statusId);

        VerificationState verificationStatus = purchase.verificationState;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationStatus, "verificationState");
        // Uses the same ordinal encoding, so VerificationState's constant order is bound to
        // existing rows in the same way.
        statement.bindLong(7, verificationStatus.ordinal());

        String verificationDataJson = this.database.converters.toJson(purchase.verificationData);
        if (verificationDataJson == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, verificationDataJson);
        }

        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        long isPending = (long) (purchase.promotional ? 1 : 0);
        statement.bindLong(9, isPending);

        String category = purchase.custom;
        if (category == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, category);
        }

        String purchaseType = purchase.paymentType;
        if (purchaseType == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, purchaseType);
        }

        // Placeholder 12 is the WHERE id, bound to the same value as column 1, so the row keeps
        // its key and only its other columns change.
        statement.bindLong(12, purchase.id);
    }

    public PurchaseUpdateAdapter(PurchaseDaoImpl database, BillingDatabase_Impl billingDatabase) {
        super(billingDatabase);
        this.database = database;
    }
}
