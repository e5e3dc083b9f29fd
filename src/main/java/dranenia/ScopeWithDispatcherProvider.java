/*
 * Creates a new coroutine scope on the component's single-thread dispatcher on each call.
 */
package dranenia;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ScopeWithDispatcherProvider implements Provider<CoroutineScope> {

    public static final class SingletonHolder {
        public static final ScopeWithDispatcherProvider INSTANCE = new ScopeWithDispatcherProvider();
    }

    @Override
    public CoroutineScope get() {
        // The services object must be the ApplicationComponent implementation, or the cast fails.
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) ((ApplicationComponent) AppServices.Companion.getInstance())
                .singleThreadDispatcherProvider.get();
        // The SupervisorJob has no parent, so a failed child does not cancel its siblings. No
        // outer job cancels this scope either, so only its holder can cancel it.
        return CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }
}
