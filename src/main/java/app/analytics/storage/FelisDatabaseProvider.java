/*
 * Builds the Room database felis.db. It attaches a CompositeCallback that holds the EventUploader
 * and the injected migration set, then registers every injected migration and a fixed
 * TrimEventsMigration from version 1 to 2. Each get() call returns a new database object from
 * build(), so sharing one instance depends on how the caller scopes this factory.
 */
package app.analytics.storage;

import logging.MiscUtils;

import android.content.Context;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;
import com.ixtenix.felis.core.analytics.tracker.o7.database.TrimEventsMigration;

import java.util.Iterator;
import java.util.Set;


import app.analytics4.EventUploader;
import app.analytics4.ServiceFactory;

import app.cache.provider.CacheProvider;



public final class FelisDatabaseProvider implements dagger.internal.Factory<FelisDatabase> {
    public final CacheProvider contextProvider;
    public final ServiceFactory upgradeProvider;
    public final dagger.internal.Factory migrationsProvider;

    public FelisDatabaseProvider(CacheProvider cacheProvider, ServiceFactory serviceFactory, dagger.internal.Factory provider) {
        this.contextProvider = cacheProvider;
        this.upgradeProvider = serviceFactory;
        this.migrationsProvider = provider;
    }

    @Override
    public final FelisDatabase get() {
        Context context = (Context) this.contextProvider.get();
        EventUploader eventUploader = (EventUploader) this.upgradeProvider.get();
        Set set = (Set) this.migrationsProvider.get();
        // These checks run only after all three providers have been queried, so a null is reported
        // after any provider side effects.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventUploader, "o7AnalyticsUpgrade");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "legacyDbMigrations");
        // databaseBuilder ties FelisDatabase to the file name felis.db inside the app's database
        // directory.
        androidx.room.RoomDatabase.Builder<FelisDatabase> builder = androidx.room.Room.databaseBuilder(context, FelisDatabase.class, "felis.db");
        // The same set object goes to the callback and is iterated again below for migrations.
        CompositeCallback callback = new CompositeCallback(eventUploader, set);
        builder.addCallback(callback);
        Iterator it = set.iterator();
        while (it.hasNext()) {
            // Each element of the injected set must be a Migration or the cast throws; an empty set
            // adds nothing.
            builder.addMigrations((androidx.room.migration.Migration) it.next());
        }
        // The fixed migration is registered after the injected ones. Room uses it when an existing
        // file at schema version 1 is upgraded through version 2.
        Iterator it2 = MiscUtils.singletonSet(new TrimEventsMigration(1, 2)).iterator();
        while (it2.hasNext()) {
            builder.addMigrations((androidx.room.migration.Migration) it2.next());
        }
        return builder.build();
    }
}
