package app.service.factory;

import app.info.EnvironmentInfo;
import app.providers.CoroutineScopeProvider;
import app.providers.EnvironmentInfoProvider;

import coroutine.CoroutineScope;

import inject.Provider;

/**
 * Nothing is cached here: every get pulls both values again and builds a new tracker.
 */
public final class ServiceFactory implements Provider<AppStateTracker> {
    public final EnvironmentInfoProvider appProvider;
    public final CoroutineScopeProvider scopeProvider;

    public ServiceFactory(EnvironmentInfoProvider appProvider, CoroutineScopeProvider scopeProvider) {
        this.appProvider = appProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.appProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) this.scopeProvider.get();
        // Arguments follow the tracker constructor's order, environment info first and then the
        // scope.
        return new AppStateTracker(environmentInfo, coroutineScope);
    }
}
