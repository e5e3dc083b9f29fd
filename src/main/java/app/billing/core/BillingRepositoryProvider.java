/*
 * Supplies the PurchaseDao by asking the provided BillingDatabase for billingDao() on each get().
 * A null database fails the Kotlin parameter check, and a null DAO makes checkNotNullFromProvides
 * throw NullPointerException. Nothing is cached here.
 */
package app.billing.core;

import dagger.internal.Preconditions;

import app.billing.dao.PurchaseDao;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;


public final class BillingRepositoryProvider implements Factory<PurchaseDao> {
    public final Provider databaseProvider;

    public BillingRepositoryProvider(Provider provider2) {
        this.databaseProvider = provider2;
    }

    @Override
    public PurchaseDao get() {
        BillingDatabase database = (BillingDatabase) databaseProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        PurchaseDao purchaseDao = database.billingDao();
        dagger.internal.Preconditions.checkNotNullFromProvides(purchaseDao);
        return purchaseDao;
    }
}
