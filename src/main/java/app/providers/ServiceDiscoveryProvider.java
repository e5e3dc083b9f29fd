/*
 * Exposes the injected ServiceDiscoveryStore under its BaseUrlProvider type without making a new
 * object, so both types refer to one instance. OkHttpClientProvider hands it to
 * BaseUrlInterceptor.
 */
package app.providers;

import app.analytics.tracker.BaseUrlProvider;
import app.analytics.tracker.ServiceDiscoveryStore;

public final class ServiceDiscoveryProvider implements dagger.internal.Factory<BaseUrlProvider> {
    public final dagger.internal.Provider internalProvider;

    public ServiceDiscoveryProvider(dagger.internal.Provider internalProvider) {
        this.internalProvider = internalProvider;
    }

    @Override
    public BaseUrlProvider get() {
        ServiceDiscoveryStore internal = (ServiceDiscoveryStore) internalProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(internal, "internal");
        return internal;
    }
}
