package app.config;

import app.providers.EnvironmentInfoProvider;

import com.ixtenix.felis.core.networking.cache.StorageCache;

/**
 * Builds a new RemoteConfigCache per call. Each one gets its own metadata object from
 * metadataFactory.
 */
public final class StorageCacheFactory implements gp.c_2<RemoteConfigCache> {
    public final gp.e_2 storageProvider;
    public final ContextProviderFactory metadataFactory;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final gp.e_2 serviceDiscoveryProvider;

    public StorageCacheFactory(gp.e_2 storageProvider, ContextProviderFactory metadataFactory, EnvironmentInfoProvider environmentInfoProvider, gp.e_2 serviceDiscoveryProvider) {
        this.storageProvider = storageProvider;
        this.metadataFactory = metadataFactory;
        this.environmentInfoProvider = environmentInfoProvider;
        this.serviceDiscoveryProvider = serviceDiscoveryProvider;
    }

    @Override
    public RemoteConfigCache get() {
        StorageCache storageCache = (StorageCache) this.storageProvider.get();
        RemoteConfigMetadata metadata = (RemoteConfigMetadata) this.metadataFactory.get();
        // Environment info is not resolved here. Its provider goes through gp.b_2.b, like service
        // discovery, and is passed third.
        fp.a_2 contextProvider = gp.b_2.b(this.environmentInfoProvider);
        fp.a_2 serviceDiscoveryProvider = gp.b_2.b(this.serviceDiscoveryProvider);
        return new RemoteConfigCache(storageCache, metadata, contextProvider, serviceDiscoveryProvider);
    }
}
