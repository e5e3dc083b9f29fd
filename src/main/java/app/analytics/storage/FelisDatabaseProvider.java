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
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        EventUploader eventUploader = (EventUploader) this.upgradeProvider.get();
        Set set = (Set) this.migrationsProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventUploader, "o7AnalyticsUpgrade");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "legacyDbMigrations");
        // The file name "felis.db" fixes where data persists; changing it starts from an empty
        // database.
        androidx.room.RoomDatabase.a_2 builder = androidx.room.Room.a(context, FelisDatabase.class, "felis.db");
        // The callback gets the same migration set registered below, along with the upgrade
        // dependency.
        CompositeCallback callback = new CompositeCallback(eventUploader, set);
        builder.d.add(callback);
        Iterator it = set.iterator();
        while (it.hasNext()) {
            // Each element of the injected set must be a t6.a_2 or the cast throws; an empty set
            // adds nothing.
            builder.a((t6.a_2) it.next());
        }
        FelisDatabase.Companion.getClass();
        // TrimEventsMigration(1, 2) is always added, after the injected migrations.
        Iterator it2 = MiscUtils.singletonSet(new TrimEventsMigration(1, 2)).iterator();
        while (it2.hasNext()) {
            builder.a((t6.a_2) it2.next());
        }
        // Builds a new FelisDatabase on every call.
        return (FelisDatabase) builder.b();
    }
}
