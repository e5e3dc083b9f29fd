/*
 * Room delete adapter for the purchases table: the query matches one row by id and bind() fills
 * that single placeholder from the Purchase's id, so a purchase is deleted by its key alone and
 * its other fields play no part.
 */
package app.billing.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import com.ixtenix.felis.billing.core.database.Purchase;


public final class PurchaseDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `purchases` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Purchase purchase = (Purchase) entity;
        statement.bindLong(1, purchase.id);
    }

    public PurchaseDeleteAdapter(RoomDatabase database) {
        super(database);
    }
}
