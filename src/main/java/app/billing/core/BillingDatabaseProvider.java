package app.billing.core;

import android.content.Context;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import gp.c_2;

import s6.n_2;
import s6.o_2;

/**
 * Each get() builds a new BillingDatabase from a fresh builder. The file name selects the on-disk
 * file, so changing it opens a different database.
 */
public final class BillingDatabaseProvider implements c_2<BillingDatabase> {
    public final BillingCoreComponent.ContextProvider contextProvider;

    public BillingDatabaseProvider(BillingCoreComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        o_2.a_2 databaseBuilder = n_2.a((Context) contextProvider.get(), BillingDatabase.class, "felis_billing.db");
        // Both builder fields are set before b() builds the database.
        databaseBuilder.l = false;
        databaseBuilder.m = true;
        return (BillingDatabase) databaseBuilder.b();
    }
}
