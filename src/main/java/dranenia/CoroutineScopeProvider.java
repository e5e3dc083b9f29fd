/*
 * Supplies a CoroutineDispatcher, not a scope: the one returned by the services' getIoScope.
 */
package dranenia;

import app.bootstrap.AppServices;
import dagger.internal.Preconditions;
import inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineScopeProvider implements Provider<CoroutineDispatcher> {

    public static final class SingletonHolder {
        /**
         * A lazily created shared instance, built when this holder class is first used.
         */
        public static final CoroutineScopeProvider INSTANCE = new CoroutineScopeProvider();
    }

    @Override
    public CoroutineDispatcher get() {
        CoroutineDispatcher dispatcher = AppServices.Companion.getInstance().getIoScope();
        // A null from the services throws NullPointerException here.
        Preconditions.checkNotNullFromProvides(dispatcher);
        return dispatcher;
    }
}
