/*
 * Builds a new ExternalNetworkingServiceImpl on each get, passing the API and the common query
 * parameters as lazy handles and the dispatcher as a ready value.
 */
package networking;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.ExternalNetworkingServiceImpl;

public final class ExternalNetworkingServiceFactory implements dagger.internal.Factory<ExternalNetworkingService> {
    public final dagger.internal.Provider externalApiProvider;
    public final dagger.internal.Provider commonQueryParamsProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public ExternalNetworkingServiceFactory(dagger.internal.Provider externalApiProvider, dagger.internal.Provider commonQueryParamsProvider, dagger.internal.Provider dispatcherProvider) {
        this.externalApiProvider = externalApiProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public ExternalNetworkingService get() {
        // Because of DoubleCheck.lazy, neither the API nor the query params provider is built when
        // get runs. Each is built on first use and kept for that service object, while the
        // dispatcher is fetched now and cast.
        return new ExternalNetworkingServiceImpl(dagger.internal.DoubleCheck.lazy(externalApiProvider),
                dagger.internal.DoubleCheck.lazy(commonQueryParamsProvider),
                (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get());
    }
}
