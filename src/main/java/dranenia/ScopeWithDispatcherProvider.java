package dranenia;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import coroutine.Scope;
import inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import outline.SharedOutlines;

/**
 * Every call creates a new scope on the default dispatcher, so callers never share a scope through
 * this provider.
 */
public final class ScopeWithDispatcherProvider implements Provider<Scope> {

    public static final class SingletonHolder {
        public static final ScopeWithDispatcherProvider INSTANCE = new ScopeWithDispatcherProvider();
    }

    @Override
    public Scope get() {
        // The AppServices instance must be an ApplicationComponent or this cast throws.
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) ((ApplicationComponent) AppServices.Companion.getInstance())
                .defaultDispatcherProvider.get();
        return SharedOutlines.newScope(null, 1, null, dispatcher);
    }
}
