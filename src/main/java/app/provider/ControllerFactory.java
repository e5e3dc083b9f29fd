package app.provider;

import app.analytics3.AnalyticsTracker;
import com.ixtenix.felis.core.config.Config;
import inject.Factory;
import inject.Provider;

/**
 * Builds a ServiceController from storage, config and session providers.
 */
public final class ControllerFactory implements Provider<ServiceController> {
    public final Factory storageProvider;
    public final Factory configProvider;
    public final SessionProvider sessionProvider;

    public ControllerFactory(Factory storageProvider, Factory configProvider, SessionProvider sessionProvider) {
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        // Every call creates a new controller and a new session from the session provider.
        return new ServiceController(
                (AnalyticsTracker) this.storageProvider.get(),
                (Config) this.configProvider.get(),
                (Session2) this.sessionProvider.get());
    }
}
