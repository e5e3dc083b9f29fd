/*
 * Dagger factory for LocalFileUidProvider: each get resolves a Context, an AnalyticsTracker store
 * and a coroutine dispatcher from its three providers and builds a new provider from them.
 */
package uid.provider;

import android.content.Context;

import app.analytics3.AnalyticsTracker;

public final class ContextServiceFactory implements dagger.internal.Factory<LocalFileUidProvider> {
    public final dagger.internal.InstanceFactory contextProvider;
    public final dagger.internal.DelegateFactory storeProvider;
    public final dagger.internal.Provider dispatcherProvider;

    /**
     * The store provider comes first and the context provider second here, the reverse of the
     * order get passes them on.
     */
    public ContextServiceFactory(dagger.internal.DelegateFactory storeProvider, dagger.internal.InstanceFactory contextProvider, dagger.internal.Provider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public LocalFileUidProvider get() {
        // The casts run on each get, so a provider of the wrong type fails here, not when the
        // factory is built.
        Context context = (Context) this.contextProvider.get();
        AnalyticsTracker store = (AnalyticsTracker) this.storeProvider.get();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get();
        return new LocalFileUidProvider(context, store, dispatcher);
    }
}
