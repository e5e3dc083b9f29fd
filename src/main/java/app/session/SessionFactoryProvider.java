package app.session;

import com.ixtenix.felis.core.session.SessionProvider;
import com.ixtenix.felis.core.session.SessionStorageImpl;

/**
 * Builds a new SessionStorageImpl per call. Prefs go through dagger.internal.DoubleCheck.b, while the session provider
 * is resolved with get().
 */
public final class SessionFactoryProvider implements dagger.internal.Factory<SessionStorageImpl> {
    public final dagger.internal.DelegateFactory prefs;
    public final dagger.internal.Provider sessionProvider;

    public SessionFactoryProvider(dagger.internal.DelegateFactory prefs, dagger.internal.Provider sessionProvider) {
        this.prefs = prefs;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SessionStorageImpl get() {
        dagger.Lazy prefsProvider = dagger.internal.DoubleCheck.lazy(this.prefs);
        SessionProvider sp = (SessionProvider) this.sessionProvider.get();
        return new SessionStorageImpl(prefsProvider, sp);
    }
}
