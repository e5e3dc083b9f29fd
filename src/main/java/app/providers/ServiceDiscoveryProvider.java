package app.providers;

import app.analytics.tracker.BaseUrlProvider;
import app.analytics.tracker.ServiceDiscoveryStore;

/**
 * Exposes the ServiceDiscoveryStore as a BaseUrlProvider. The same object is returned, so both
 * types refer to one instance.
 */
public final class ServiceDiscoveryProvider implements gp.c_2<BaseUrlProvider> {
    public final gp.e_2 internalProvider;

    public ServiceDiscoveryProvider(gp.e_2 internalProvider) {
        this.internalProvider = internalProvider;
    }

    @Override
    public BaseUrlProvider get() {
        ServiceDiscoveryStore internal = (ServiceDiscoveryStore) internalProvider.get();
        ConfigApi.INSTANCE.getClass();
        xp.m_2.f(internal, "internal");
        return internal;
    }
}
