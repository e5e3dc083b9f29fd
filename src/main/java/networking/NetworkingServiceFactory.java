/*
 * Wraps the external networking service in NetworkingServiceAdapter, making a new adapter on each
 * get.
 */
package networking;

import app.networking2.NetworkingServiceAdapter;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;

/** The compliance core's networking, over the app's external networking service. */
public final class NetworkingServiceFactory implements dagger.internal.Factory<NetworkingService> {
    private final dagger.internal.Provider<ExternalNetworkingService> externalProvider;

    public NetworkingServiceFactory(dagger.internal.Provider<ExternalNetworkingService> externalProvider) {
        this.externalProvider = externalProvider;
    }

    @Override
    public NetworkingService get() {
        // The external service is fetched from the provider on every call, so whether adapters
        // share one service depends on that provider.
        return new NetworkingServiceAdapter(externalProvider.get());
    }
}
