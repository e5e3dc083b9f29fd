package dranenia;

import app.bootstrap.AppServices;
import coroutine.Scope;
import inject.Provider;

/**
 * Supplies the application-wide scope from the AppServices singleton, shared across activities.
 */
public final class DefaultScopeProvider implements Provider<Scope> {

    public static final class SingletonHolder {
        public static final DefaultScopeProvider INSTANCE = new DefaultScopeProvider();
    }

    @Override
    public Scope get() {
        return AppServices.Companion.getInstance().getApplicationScope();
    }
}
