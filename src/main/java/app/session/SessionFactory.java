/*
 * Stateless factory that returns a new SessionProvider on each get(). InstanceHolder keeps one
 * shared factory, not one shared provider.
 */
package app.session;

import com.ixtenix.felis.core.session.SessionProvider;

public final class SessionFactory implements dagger.internal.Factory<SessionProvider> {
    @Override
    public SessionProvider get() {
        return new SessionProvider();
    }

    public static final class InstanceHolder {
        public static final SessionFactory INSTANCE = new SessionFactory();
    }
}
