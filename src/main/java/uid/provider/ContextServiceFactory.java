package uid.provider;

import android.content.Context;

import app.analytics3.AnalyticsTracker;

/**
 * Each get builds a new LocalFileUidProvider from the current context, store and dispatcher.
 */
public final class ContextServiceFactory implements gp.c_2<LocalFileUidProvider> {
    public final gp.d_2 contextProvider;
    public final gp.a_2 storeProvider;
    public final gp.e_2 dispatcherProvider;

    public ContextServiceFactory(gp.a_2 storeProvider, gp.d_2 contextProvider, gp.e_2 dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The context is read from field a directly, not through get().
        Context context = (Context) this.contextProvider.a;
        AnalyticsTracker store = (AnalyticsTracker) this.storeProvider.get();
        kotlinx.coroutines.d_2 dispatcher = (kotlinx.coroutines.d_2) this.dispatcherProvider.get();
        return new LocalFileUidProvider(context, store, dispatcher);
    }
}
