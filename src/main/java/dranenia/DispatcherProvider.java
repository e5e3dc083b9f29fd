/*
 * Hands out the dispatcher returned by the services' getDispatchers and rejects null.
 */
package dranenia;

import app.bootstrap.AppServices;
import dagger.internal.Preconditions;
import inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider implements Provider<CoroutineDispatcher> {

    /**
     * Holder idiom: JVM class initialization creates the instance on first use of this nested
     * class, once and thread-safely.
     */
    public static final class SingletonHolder {
        public static final DispatcherProvider INSTANCE = new DispatcherProvider();
    }

    @Override
    public CoroutineDispatcher get() {
        CoroutineDispatcher dispatcher = AppServices.Companion.getInstance().getDispatchers();
        // A null dispatcher throws NullPointerException.
        Preconditions.checkNotNullFromProvides(dispatcher);
        return dispatcher;
    }
}
