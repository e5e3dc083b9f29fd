package app.billing.dao;

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;
import com.ixtenix.felis.billing.core.database.Purchase;

import s6.i_2;
import w6.f_2;
import xp.m_2;

public final class PurchaseUpdateAdapter extends i_2 {

    public final PurchaseDaoImpl database;

    @Override
    public final String b() {
        // Parameter 12 is the WHERE id. Binding the same id at 1 and 12 leaves the key unchanged.
        return "UPDATE OR ABORT `purchases` SET `id` = ?,`pId` = ?,`tId` = ?,`t` = ?,`p` = ?,`prS` = ?,`vS` = ?,`vD` = ?,`iP` = ?,`c` = ?,`pT` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(f_2 statement, Object entity) {
        Purchase purchase = (Purchase) entity;
        statement.t(1, purchase.id);
        statement.j(2, purchase.productId);
        String transactionId = purchase.transactionId;
        // Nullable columns are bound as SQL NULL. productId and storeType are bound without a null
        // check.
        if (transactionId == null) {
            statement.P(3);
        } else {
            statement.j(3, transactionId);
        }
        statement.j(4, purchase.storeType);
        String storeData = purchase.storeData;
        if (storeData == null) {
            statement.P(5);
        } else {
            statement.j(5, storeData);
        }

        PurchaseStatus purchaseStatus = purchase.purchaseStatus;
        this.database.converters.getClass();
        m_2.f(purchaseStatus, "processorState");

        // The status is stored as its ordinal, e.g. the third constant is stored as 2. Reordering
        // the enum constants changes the meaning of existing rows.
        long statusId = purchaseStatus.ordinal();

        statement.t(6, statusId);

        VerificationStatus verificationStatus = purchase.verificationStatus;
        m_2.f(verificationStatus, "verificationState");
        statement.t(7, verificationStatus.ordinal());

        // verificationData is stored as JSON text, or NULL when the converter returns null.
        String verificationDataJson = this.database.converters.toJson(purchase.verificationData);
        if (verificationDataJson == null) {
            statement.P(8);
        } else {
            statement.j(8, verificationDataJson);
        }

        // The boolean is stored as 1 or 0.
        long isPending = (long) (purchase.isPending ? 1 : 0);
        statement.t(9, isPending);

        String category = purchase.category;
        if (category == null) {
            statement.P(10);
        } else {
            statement.j(10, category);
        }

        String purchaseType = purchase.purchaseType;
        if (purchaseType == null) {
            statement.P(11);
        } else {
            statement.j(11, purchaseType);
        }

        statement.t(12, purchase.id);
    }

    public PurchaseUpdateAdapter(PurchaseDaoImpl database, BillingDatabase_Impl billingDatabase) {
        super(billingDatabase);
        this.database = database;
    }
}
