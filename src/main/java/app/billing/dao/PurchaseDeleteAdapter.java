package app.billing.dao;

import com.ixtenix.felis.billing.core.database.Purchase;

import s6.i_2;
import s6.o_2;
import w6.f_2;

/**
 * Deletes one purchase row per bound entity, matched only by id; other fields are not read.
 */
public final class PurchaseDeleteAdapter extends i_2 {
    @Override
    public final String b() {
        return "DELETE FROM `purchases` WHERE `id` = ?";
    }

    @Override
    public final void d(f_2 statement, Object entity) {
        Purchase purchase = (Purchase) entity;
        statement.t(1, purchase.id);
    }

    public PurchaseDeleteAdapter(o_2 database) {
        super(database);
    }
}
