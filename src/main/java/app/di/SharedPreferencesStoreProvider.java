package app.di;

import android.content.Context;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import persistence.JsonParser;

import hq.a0_2;

import kotlinx.coroutines.CoroutineDispatcher;

import tortemex.SharedPreferenceMigrator;
import migration.SharedPreferenceMigratorProvider;

public final class SharedPreferencesStoreProvider implements gp.c_2<SharedPreferencesDataProvider> {
    public final ComplianceModule.ContextProvider contextProvider;
    public final gp.e_2 jsonParserProvider;
    public final gp.e_2 scopeProvider;
    public final gp.e_2 dispatcherProvider;

    public SharedPreferencesStoreProvider(ComplianceModule.ContextProvider contextProvider, gp.e_2 jsonParserProvider, gp.e_2 scopeProvider, gp.e_2 dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        // The migrator comes from its static holder instance, not from a constructor argument.
        // Every store built here uses that same provider.
        SharedPreferenceMigrator sharedPreferenceMigrator = (SharedPreferenceMigrator) SharedPreferenceMigratorProvider.InstanceHolder.instance.get();
        JsonParser jsonParser = (JsonParser) jsonParserProvider.get();
        a0_2 coroutineScope = (a0_2) scopeProvider.get();
        // In ComplianceModule this is the storage dispatcher, so the store's work runs at most two
        // tasks at a time.
        CoroutineDispatcher dispatcherIO = (CoroutineDispatcher) dispatcherProvider.get();
        // The arguments must match the SharedPreferencesDataProvider constructor order exactly.
        return new SharedPreferencesDataProvider(context, sharedPreferenceMigrator, jsonParser, coroutineScope, dispatcherIO);
    }
}
