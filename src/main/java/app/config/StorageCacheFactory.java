/*
 * Builds a RemoteConfigCache over a StorageCache and a metadata store, and passes environment info
 * and service discovery as lazy handles so the cache resolves them only when it uses them. A new
 * cache is made on every get(), and ConfigFactory calls this once for each repository it builds.
 */
package app.config;

import app.providers.EnvironmentInfoProvider;

import com.ixtenix.felis.core.networking.cache.StorageCache;

public final class StorageCacheFactory implements dagger.internal.Factory<RemoteConfigCache> {
    public final dagger.internal.Provider storageProvider;
    public final ContextProviderFactory metadataFactory;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final dagger.internal.Provider serviceDiscoveryProvider;

    public StorageCacheFactory(dagger.internal.Provider storageProvider, ContextProviderFactory metadataFactory, EnvironmentInfoProvider environmentInfoProvider, dagger.internal.Provider serviceDiscoveryProvider) {
        this.storageProvider = storageProvider;
        this.metadataFactory = metadataFactory;
        this.environmentInfoProvider = environmentInfoProvider;
        this.serviceDiscoveryProvider = serviceDiscoveryProvider;
    }

    @Override
    public RemoteConfigCache get() {
        StorageCache storageCache = (StorageCache) this.storageProvider.get();
        // ContextProviderFactory returns a new SessionPrefsStore here, separate from the one
        // ConfigFactory passes to the repository. It must be a RemoteConfigMetadata, or the cast
        // throws.
        RemoteConfigMetadata metadata = (RemoteConfigMetadata) this.metadataFactory.get();
        // Environment info is not resolved here. Its provider is wrapped lazily, like service
        // discovery, and is passed third.
        dagger.Lazy contextProvider = inject.Providers.lazy(this.environmentInfoProvider);
        dagger.Lazy serviceDiscoveryProvider = dagger.internal.DoubleCheck.lazy(this.serviceDiscoveryProvider);
        return new RemoteConfigCache(storageCache, metadata, contextProvider, serviceDiscoveryProvider);
    }
}
