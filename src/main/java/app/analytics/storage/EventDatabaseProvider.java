/*
 * Dagger factory that opens the EventDatabase only when a file named bqevent.db already exists, so
 * callers must handle a null result.
 */
package app.analytics.storage;

import android.content.Context;

import app.analytics4.EventDatabase;

import app.cache.provider.CacheProvider;


public final class EventDatabaseProvider implements dagger.internal.Factory<EventDatabase> {
    public final CacheProvider databasePathProvider;

    public EventDatabaseProvider(CacheProvider cacheProvider) {
        this.databasePathProvider = cacheProvider;
    }

    @Override
    public final EventDatabase get() {
        // The CacheProvider value must be a Context; getDatabasePath only resolves the name in the
        // app's database directory and creates nothing.
        Context context = (Context) this.databasePathProvider.get();
        // The legacy event database is only opened when it already exists on disk.
        return context.getDatabasePath("bqevent.db").exists() ? new EventDatabase(context) : null;
    }
}
