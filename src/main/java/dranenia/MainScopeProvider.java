package dranenia;

import app.bootstrap.AppServices;
import coroutine.Scope;
import inject.Provider;

/**
 * Supplies the AppServices main scope, distinct from the application scope given by
 * DefaultScopeProvider.
 */
public final class MainScopeProvider implements Provider<Scope> {

    public static final class SingletonHolder {
        public static final MainScopeProvider INSTANCE = new MainScopeProvider();
    }

    @Override
    public Scope get() {
        return AppServices.Companion.getInstance().getMainScope();
    }
}
