package app.heartbeat;

import com.ixtenix.felis.core.session.Session;

import app.injection.UidRetriever;

import gp.b_2;
import gp.c_2;
import gp.e_2;

import app.providers.CoroutineScopeProvider;

/**
 * Holds the concrete ApiClientFactory and CoroutineScopeFactory, so each trigger gets a freshly
 * built HeartbeatRequest and HeartbeatRepository.
 */
public final class SessionDataFactory implements c_2<HeartbeatTriggerImpl> {
    public final e_2 sessionProvider;
    public final e_2 dataProvider;
    public final ApiClientFactory apiProvider;
    public final CoroutineScopeFactory scopeProvider;
    public final CoroutineScopeProvider dispatcherModule;

    public SessionDataFactory(e_2 sessionProvider, e_2 dataProvider, ApiClientFactory apiClientFactory, CoroutineScopeFactory coroutineScopeFactory, CoroutineScopeProvider coroutineScopeProvider) {
        this.sessionProvider = sessionProvider;
        this.dataProvider = dataProvider;
        this.apiProvider = apiClientFactory;
        this.scopeProvider = coroutineScopeFactory;
        this.dispatcherModule = coroutineScopeProvider;
    }

    @Override
    public Object get() {
        // Session and UidRetriever are resolved at call time; the dispatcher module passes through
        // b_2.b.
        return new HeartbeatTriggerImpl(
                (Session) this.sessionProvider.get(),
                (UidRetriever) this.dataProvider.get(),
                (HeartbeatRequest) this.apiProvider.get(),
                (HeartbeatRepository) this.scopeProvider.get(),
                b_2.b(this.dispatcherModule)
        );
    }
}
