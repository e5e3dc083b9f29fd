/*
 * Returns the services' getCoroutineContext result directly as the default scope.
 */
package dranenia;

import app.bootstrap.AppServices;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import inject.Provider;

public final class DefaultScopeProvider implements Provider<CoroutineScope> {

    public static final class SingletonHolder {
        public static final DefaultScopeProvider INSTANCE = new DefaultScopeProvider();
    }

    @Override
    public CoroutineScope get() {
        // The result is returned as is, without being wrapped in a new scope or job.
        return AppServices.Companion.getInstance().getCoroutineContext();
    }
}
