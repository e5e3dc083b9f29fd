package app.providers;

import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl;
import injection.SessionFactory;
import injection.StorageCacheMetadataStore;

/**
 * Builds a new StorageCacheImpl per call from the directory, the metadata store and a scope
 * supplied by StorageScopeProvider.
 */
public final class StorageCacheProvider implements gp.c_2<StorageCache> {
    public final gp.e_2 dirProvider;
    public final SessionFactory storageMetadataProvider;
    public final StorageScopeProvider scopeProvider;

    public StorageCacheProvider(gp.e_2 dirProvider, SessionFactory storageMetadataProvider, StorageScopeProvider scopeProvider) {
        this.dirProvider = dirProvider;
        this.storageMetadataProvider = storageMetadataProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public StorageCache get() {
        // The directory is read through gp.b_2.b rather than a plain get() call on dirProvider.
        fp.a_2 dir = gp.b_2.b(dirProvider);
        StorageCacheMetadataStore storageMetadata = (StorageCacheMetadataStore) storageMetadataProvider.get();
        hq.a0_2 scope = (hq.a0_2) scopeProvider.get();
        ConfigApi.INSTANCE.getClass();
        xp.m_2.f(dir, "dir");
        xp.m_2.f(storageMetadata, "storageMetadata");
        xp.m_2.f(scope, "scope");
        return new StorageCacheImpl(dir, storageMetadata, scope, 0L, 8, null);
    }
}
