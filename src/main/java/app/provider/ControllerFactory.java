/*
 * Creates a new ServiceController, exposed as a CountryManager, on each get call. It requests an
 * analytics tracker, a config and a Session2 from the three providers at that moment.
 */
package app.provider;

import app.analytics3.AnalyticsTracker;

import com.ixtenix.felis.core.config.Config;

public final class ControllerFactory implements dagger.internal.Factory<CountryManager> {

    public final dagger.internal.Provider storageProvider;
    public final dagger.internal.Provider configProvider;
    public final SessionProvider sessionProvider;

    public ControllerFactory(dagger.internal.Provider storageProvider, dagger.internal.Provider configProvider, SessionProvider sessionProvider) {
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public CountryManager get() {
        // The session comes from SessionProvider.get, which builds a new Session2, so every
        // controller gets its own session instead of a shared one.
        return new ServiceController(
                (AnalyticsTracker) this.storageProvider.get(),
                (Config) this.configProvider.get(),
                (Session2) this.sessionProvider.get());
    }
}
