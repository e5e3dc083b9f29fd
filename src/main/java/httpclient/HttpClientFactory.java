/*
 * Assembles a FelisHttpClientImpl from seven untyped providers: JSON serializer, response cache,
 * storage cache, app lifecycle state, connectivity observer, common query parameters and a
 * coroutine dispatcher. Each get() reads every provider once and returns a new client. Whether the
 * caches or the observer are shared between clients is up to what the providers return.
 */
package httpclient;

import app.factory.LifecycleProvider;
import app.networking.JsonSerializer;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.client.FelisHttpClientImpl;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import injection.StorageCache2;

public final class HttpClientFactory implements dagger.internal.Factory<FelisHttpClient> {
    /**
     * These raw providers have no type parameter; their expected types are fixed only by the casts
     * in get().
     */
    public final dagger.internal.Provider jsonSerializerProvider;
    /**
     * responseCacheProvider must yield a StorageCache2 and storageCacheProvider a StorageCache.
     * Swapping them compiles, but fails at runtime with ClassCastException.
     */
    public final dagger.internal.Provider responseCacheProvider;
    public final dagger.internal.Provider storageCacheProvider;
    public final dagger.internal.Provider applicationStateProvider;
    public final dagger.internal.Provider connectivityObserverProvider;
    public final dagger.internal.Provider commonQueryParamsProvider;
    public final dagger.internal.Provider dispatcherProvider;

    /**
     * The parameter order matches the order of the client constructor's arguments.
     */
    public HttpClientFactory(dagger.internal.Provider jsonSerializerProvider, dagger.internal.Provider responseCacheProvider, dagger.internal.Provider storageCacheProvider, dagger.internal.Provider applicationStateProvider, dagger.internal.Provider connectivityObserverProvider, dagger.internal.Provider commonQueryParamsProvider, dagger.internal.Provider dispatcherProvider) {
        this.jsonSerializerProvider = jsonSerializerProvider;
        this.responseCacheProvider = responseCacheProvider;
        this.storageCacheProvider = storageCacheProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public FelisHttpClient get() {
        // The casts run in argument order, so the first provider with a wrong type throws before
        // any later provider is read.
        return new FelisHttpClientImpl((JsonSerializer) jsonSerializerProvider.get(),
                (StorageCache2) responseCacheProvider.get(),
                (StorageCache) storageCacheProvider.get(),
                (LifecycleProvider) applicationStateProvider.get(),
                (ConnectivityObserver) connectivityObserverProvider.get(),
                (CommonQueryParamsProvider) commonQueryParamsProvider.get(),
                (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get());
    }
}
