/*
 * Builds a new NetworkingDependenciesImpl on each get by pulling one value from each of six
 * providers and casting it to the type the constructor expects. Nothing is cached here, so each
 * call asks every provider again. serviceDiscoveryProvider serves as the base URL source through a
 * cast to BaseUrlProvider, and requestInfoProvider supplies the web query parameters.
 */
package netdeps;

import app.analytics.tracker.BaseUrlProvider;
import app.context4.Signer;
import app.felis.di.NetworkingDependencies;
import app.felis.di.NetworkingDependenciesImpl;
import app.providers.ServiceDiscoveryProvider;
import app.web.WebQueryParamsProvider;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class NetworkingDependenciesFactory implements dagger.internal.Factory<NetworkingDependencies> {
    /**
     * Raw providers return Object, so a value of the wrong type fails with ClassCastException when
     * get runs, not at construction.
     */
    public final dagger.internal.Provider signerProvider;
    public final ServiceDiscoveryProvider serviceDiscoveryProvider;
    public final dagger.internal.Provider commonQueryParamsProvider;
    public final dagger.internal.Provider requestInfoProvider;
    public final dagger.internal.Provider connectivityObserverProvider;
    public final dagger.internal.Provider externalNetworkingServiceProvider;

    public NetworkingDependenciesFactory(dagger.internal.Provider signerProvider, ServiceDiscoveryProvider serviceDiscoveryProvider, dagger.internal.Provider commonQueryParamsProvider, dagger.internal.Provider requestInfoProvider, dagger.internal.Provider connectivityObserverProvider, dagger.internal.Provider externalNetworkingServiceProvider) {
        this.signerProvider = signerProvider;
        this.serviceDiscoveryProvider = serviceDiscoveryProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.requestInfoProvider = requestInfoProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.externalNetworkingServiceProvider = externalNetworkingServiceProvider;
    }

    @Override
    public NetworkingDependencies get() {
        // Arguments are evaluated in order, so the signer is fetched first and the external
        // networking service last.
        return new NetworkingDependenciesImpl((Signer) signerProvider.get(),
                (BaseUrlProvider) serviceDiscoveryProvider.get(),
                (CommonQueryParamsProvider) commonQueryParamsProvider.get(),
                (WebQueryParamsProvider) requestInfoProvider.get(),
                (ConnectivityObserver) connectivityObserverProvider.get(),
                (ExternalNetworkingService) externalNetworkingServiceProvider.get());
    }
}
