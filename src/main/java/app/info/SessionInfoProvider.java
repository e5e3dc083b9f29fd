package app.info;

import android.content.Context;

import async.AppScope;

import inject.ContextHolder;
import inject.Provider;
import inject.Providers;
import inject.ValueProvider;

import app.providers.CoroutineScopeProvider;
import app.providers.SingleServiceProvider;

/**
 * Creates a new AdvertisingIdInfoManager on each get() call.
 */
public final class SessionInfoProvider implements Provider<AdvertisingIdInfoManager> {

    public final CoroutineScopeProvider scopeProvider;
    public final SingleServiceProvider storageProvider;
    public final ContextHolder contextProvider;
    public final ValueProvider dispatcherProvider;

    /**
     * Parameters arrive as context, dispatcher, scope, storage, which is not the order the fields
     * are declared in.
     */
    public SessionInfoProvider(ContextHolder context, ValueProvider dispatcher, CoroutineScopeProvider supervisor, SingleServiceProvider storage) {
        this.contextProvider = context;
        this.dispatcherProvider = dispatcher;
        this.scopeProvider = supervisor;
        this.storageProvider = storage;
    }

    @Override
    public Object get() {
        // Storage is passed as a provider, not a value, so the manager resolves it only when it
        // asks for it.
        return new AdvertisingIdInfoManager((Context) this.contextProvider.instance, (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get(), (AppScope) scopeProvider.get(), Providers.asProvider(storageProvider));
    }
}
