/*
 * Builds the Room database stored in the file "felis_billing.db", using the Context from
 * ContextProvider. Each get() builds a new database object, and BillingCoreComponent wraps this
 * factory in DoubleCheck so one database serves the component.
 */
package app.billing.core;

import android.content.Context;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class BillingDatabaseProvider implements Factory<BillingDatabase> {
    public final BillingCoreComponent.ContextProvider contextProvider;

    public BillingDatabaseProvider(BillingCoreComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public BillingDatabase get() {
        RoomDatabase.Builder<BillingDatabase> databaseBuilder = Room.databaseBuilder((Context) contextProvider.get(), BillingDatabase.class, "felis_billing.db");
        // Migration is not required, and a downgrade drops the tables, before build() builds the
        // database.
        databaseBuilder.fallbackToDestructiveMigration();
        return databaseBuilder.build();
    }
}
