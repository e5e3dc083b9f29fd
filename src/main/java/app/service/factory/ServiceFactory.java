/*
 * Builds a new AppStateMetadataTrackerImpl on every get(). It passes the environment info and
 * coroutine scope that the two providers return at that moment.
 */
package app.service.factory;

import app.info.EnvironmentInfo;
import app.providers.CoroutineScopeProvider;
import app.providers.EnvironmentInfoProvider;
import kotlinx.coroutines.CoroutineScope;



public final class ServiceFactory implements dagger.internal.Factory<AppStateMetadataTrackerImpl> {
    public final EnvironmentInfoProvider appProvider;
    public final CoroutineScopeProvider scopeProvider;

    public ServiceFactory(EnvironmentInfoProvider appProvider, CoroutineScopeProvider scopeProvider) {
        this.appProvider = appProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public AppStateMetadataTrackerImpl get() {
        // The provider results are cast, so a wrong type fails here with ClassCastException.
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.appProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) this.scopeProvider.get();
        return new AppStateMetadataTrackerImpl(environmentInfo, coroutineScope);
    }
}
