package app.session;

import com.ixtenix.felis.core.session.SessionProvider;
import com.ixtenix.felis.core.session.SessionStorageImpl;

/**
 * Builds a new SessionStorageImpl per call. Prefs go through gp.b_2.b, while the session provider
 * is resolved with get().
 */
public final class SessionFactoryProvider implements gp.c_2<SessionStorageImpl> {
    public final gp.a_2 prefs;
    public final gp.e_2 sessionProvider;

    public SessionFactoryProvider(gp.a_2 prefs, gp.e_2 sessionProvider) {
        this.prefs = prefs;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SessionStorageImpl get() {
        fp.a_2 prefsProvider = gp.b_2.b(this.prefs);
        SessionProvider sp = (SessionProvider) this.sessionProvider.get();
        return new SessionStorageImpl(prefsProvider, sp);
    }
}
