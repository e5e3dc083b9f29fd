/*
 * Dagger factory that adapts the app's external networking service to the ads NetworkingService.
 * Each get() resolves the typed provider and wraps its result in a new NetworkingServiceImpl.
 */
package app.inventory.network;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;

/** The ads networking service over the app's external networking service. */
public final class NetworkingServiceFactory implements dagger.internal.Factory<NetworkingService> {
    public final dagger.internal.Provider<ExternalNetworkingService> externalProvider;

    public NetworkingServiceFactory(dagger.internal.Provider<ExternalNetworkingService> externalProvider) {
        this.externalProvider = externalProvider;
    }

    @Override
    public NetworkingService get() {
        return new NetworkingServiceImpl(externalProvider.get());
    }
}
