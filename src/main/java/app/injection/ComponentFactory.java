package app.injection;

import app.analytics3.AnalyticsTracker;
import app.providers.CoroutineScopeProvider;
import app.providers.RequestHandlersProvider;

import hq.a0_2;

import uid.provider.ContextService;
import uid.provider.ContextServiceFactory;
import uid.provider.Tracker;
import uid.provider.TrackerFactory;

/**
 * Every get() builds a new UidRetrieverImpl. Nothing is cached here.
 */
public final class ComponentFactory implements gp.c_2<UidRetrieverImpl> {
    public final RequestHandlersProvider provider;
    public final TrackerFactory registry;
    public final ContextServiceFactory loader;
    public final gp.a_2 store;
    public final CoroutineScopeProvider settings;
    public final gp.e_2 cache;

    public ComponentFactory(RequestHandlersProvider provider, TrackerFactory trackerFactory, ContextServiceFactory contextServiceFactory, gp.a_2 analyticsProvider, CoroutineScopeProvider coroutineScopeProvider, gp.e_2 cacheProvider) {
        this.provider = provider;
        this.registry = trackerFactory;
        this.loader = contextServiceFactory;
        this.store = analyticsProvider;
        this.settings = coroutineScopeProvider;
        this.cache = cacheProvider;
    }

    @Override
    public UidRetrieverImpl get() {
        // provider and cache go through gp.b_2.b rather than being fetched with get(). The other
        // four dependencies are fetched on every call. Keep the constructor argument order in step
        // with UidRetrieverImpl.
        fp.a_2 lazyProvider = gp.b_2.b(this.provider);
        Tracker tracker = (Tracker) this.registry.get();
        ContextService contextService = (ContextService) this.loader.get();
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) this.store.get();
        a0_2 scope = (a0_2) this.settings.get();
        fp.a_2 lazyCache = gp.b_2.b(this.cache);
        return new UidRetrieverImpl(lazyProvider, tracker, contextService, analyticsTracker, scope, lazyCache);
    }
}
