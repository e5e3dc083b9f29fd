/*
 * Wraps the dispatcher from the services' getMainScope in a coroutine scope.
 */
package dranenia;

import app.bootstrap.AppServices;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import inject.Provider;

public final class MainScopeProvider implements Provider<CoroutineScope> {

    public static final class SingletonHolder {
        public static final MainScopeProvider INSTANCE = new MainScopeProvider();
    }

    @Override
    public CoroutineScope get() {
        // CoroutineScope(...) adds a new Job when the context has none, as with a bare dispatcher.
        // So each call returns an independent scope that can be cancelled separately.
        return CoroutineScopeKt.CoroutineScope(AppServices.Companion.getInstance().getMainScope());
    }
}
