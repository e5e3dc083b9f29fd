/*
 * Dagger factory that assembles a SharedPreferencesDataProvider from the app context, a migrator,
 * the JSON parser, a coroutine scope and a dispatcher, all fetched on each get. Only the migrator
 * comes from a fixed static holder. The other inputs arrive as providers, so which instances are
 * shared depends on how the caller wrapped them. ComplianceModule passes memoized providers and
 * the two-task IO dispatcher.
 */
package app.di;

import android.content.Context;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import persistence.JsonParser;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineDispatcher;

import tortemex.SharedPreferenceMigrator;
import migration.SharedPreferenceMigratorProvider;

public final class SharedPreferencesStoreProvider implements dagger.internal.Factory<SharedPreferencesDataProvider> {
    public final ComplianceModule.ContextProvider contextProvider;
    /**
     * Raw providers: their element types are checked only by the casts in get, which throw
     * ClassCastException on a mismatch.
     */
    public final dagger.internal.Provider jsonParserProvider;
    public final dagger.internal.Provider scopeProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public SharedPreferencesStoreProvider(ComplianceModule.ContextProvider contextProvider, dagger.internal.Provider jsonParserProvider, dagger.internal.Provider scopeProvider, dagger.internal.Provider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public SharedPreferencesDataProvider get() {
        Context context = (Context) contextProvider.get();
        // Taken from the static holder in SharedPreferenceMigratorProvider instead of being
        // injected, so every store gets whatever that holder's provider yields.
        SharedPreferenceMigrator sharedPreferenceMigrator = (SharedPreferenceMigrator) SharedPreferenceMigratorProvider.InstanceHolder.instance.get();
        JsonParser jsonParser = (JsonParser) jsonParserProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) scopeProvider.get();
        CoroutineDispatcher dispatcherIO = (CoroutineDispatcher) dispatcherProvider.get();
        return new SharedPreferencesDataProvider(context, sharedPreferenceMigrator, jsonParser, coroutineScope, dispatcherIO);
    }
}
