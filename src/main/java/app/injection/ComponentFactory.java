/*
 * Dagger factory that builds a new UidRetrieverImpl on every get from six providers given at
 * construction; two of them are wrapped as lazy handles.
 */
package app.injection;

import app.analytics3.AnalyticsTracker;
import app.providers.CoroutineScopeProvider;
import app.providers.RequestHandlersProvider;


import uid.provider.LocalFileUidProvider;
import uid.provider.ContextServiceFactory;
import uid.provider.PreferencesUidProvider;
import uid.provider.TrackerFactory;

public final class ComponentFactory implements dagger.internal.Factory<UidRetrieverImpl> {
    public final RequestHandlersProvider provider;
    public final TrackerFactory registry;
    public final ContextServiceFactory loader;
    /**
     * A Dagger DelegateFactory forwards to a provider set later with setDelegatedProvider,
     * Dagger's device for dependency cycles; get must not be called before that.
     */
    public final dagger.internal.DelegateFactory store;
    public final CoroutineScopeProvider settings;
    public final dagger.internal.Provider cache;

    public ComponentFactory(RequestHandlersProvider provider, TrackerFactory trackerFactory, ContextServiceFactory contextServiceFactory, dagger.internal.DelegateFactory analyticsProvider, CoroutineScopeProvider coroutineScopeProvider, dagger.internal.Provider cacheProvider) {
        this.provider = provider;
        this.registry = trackerFactory;
        this.loader = contextServiceFactory;
        this.store = analyticsProvider;
        this.settings = coroutineScopeProvider;
        this.cache = cacheProvider;
    }

    @Override
    public UidRetrieverImpl get() {
        // provider and cache go through dagger.internal.DoubleCheck.b rather than being fetched with get(). The other
        // four dependencies are fetched on every call. Keep the constructor argument order in step
        // with UidRetrieverImpl.
        dagger.Lazy lazyProvider = dagger.internal.DoubleCheck.lazy(this.provider);
        PreferencesUidProvider tracker = this.registry.get();
        LocalFileUidProvider contextService = this.loader.get();
        // These casts throw ClassCastException if the bound providers supply other types.
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) this.store.get();
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.settings.get();
        // DoubleCheck.lazy gives a dagger.Lazy that calls the provider on its first get and
        // returns that value on later calls, so the cache is built only if UidRetrieverImpl uses
        // it.
        dagger.Lazy lazyCache = dagger.internal.DoubleCheck.lazy(this.cache);
        return new UidRetrieverImpl(lazyProvider, tracker, contextService, analyticsTracker, scope, lazyCache);
    }
}
