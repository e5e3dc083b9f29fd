/*
 * Dagger factory for HeartbeatTrigger that assembles a HeartbeatTriggerImpl from a session, a uid
 * retriever, a heartbeat request and a heartbeat repository. The request and the repository come
 * from ApiClientFactory and CoroutineScopeFactory, so each trigger gets fresh instances of both,
 * each built from its own dependencies.
 */
package app.heartbeat;

import com.ixtenix.felis.core.session.Session;

import app.injection.UidRetriever;


import app.providers.CoroutineScopeProvider;

public final class SessionDataFactory implements dagger.internal.Factory<HeartbeatTrigger> {
    public final dagger.internal.Provider sessionProvider;
    public final dagger.internal.Provider dataProvider;
    /**
     * Typed as the concrete factories rather than plain providers, so their get() creates a new
     * request and a new repository for every trigger.
     */
    public final ApiClientFactory apiProvider;
    public final CoroutineScopeFactory scopeProvider;
    /**
     * This is the only dependency of the trigger that is deferred; a new lazy over it is created
     * per trigger.
     */
    public final CoroutineScopeProvider dispatcherModule;

    public SessionDataFactory(dagger.internal.Provider sessionProvider, dagger.internal.Provider dataProvider, ApiClientFactory apiClientFactory, CoroutineScopeFactory coroutineScopeFactory, CoroutineScopeProvider coroutineScopeProvider) {
        this.sessionProvider = sessionProvider;
        this.dataProvider = dataProvider;
        this.apiProvider = apiClientFactory;
        this.scopeProvider = coroutineScopeFactory;
        this.dispatcherModule = coroutineScopeProvider;
    }

    @Override
    public HeartbeatTrigger get() {
        // Session and UidRetriever are resolved at call time; the dispatcher module passes through
        // dagger.internal.DoubleCheck.lazy.
        return new HeartbeatTriggerImpl(
                (Session) this.sessionProvider.get(),
                (UidRetriever) this.dataProvider.get(),
                (HeartbeatRequest) this.apiProvider.get(),
                (HeartbeatRepository) this.scopeProvider.get(),
                dagger.internal.DoubleCheck.lazy(this.dispatcherModule)
        );
    }
}
