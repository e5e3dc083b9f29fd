package app.billing.core;

import logging.d0_2;

import app.billing.dao.PurchaseDao;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import gp.c_2;
import gp.e_2;

import xp.m_2;

/**
 * Resolves the database through the given provider on every call. The DAO always comes from
 * whichever instance that provider returns.
 */
public final class BillingRepositoryProvider implements c_2<PurchaseDao> {
    public final e_2 databaseProvider;

    public BillingRepositoryProvider(e_2 provider2) {
        this.databaseProvider = provider2;
    }

    @Override
    public Object get() {
        BillingDatabase database = (BillingDatabase) databaseProvider.get();
        m_2.f(database, "database");
        PurchaseDao purchaseDao = database.purchaseDao();
        d0_2.s(purchaseDao);
        return purchaseDao;
    }
}
