/*
 * Assembles a new StorageCacheImpl on each get() from a lazily resolved directory, a metadata
 * store and a coroutine scope. The scope comes from StorageScopeProvider, so every cache gets its
 * own fresh SupervisorJob scope.
 */
package app.providers;

import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl;
import injection.SessionFactory;
import injection.StorageCacheMetadataStore;

public final class StorageCacheProvider implements dagger.internal.Factory<StorageCache> {
    public final dagger.internal.Provider dirProvider;
    /**
     * Typed as SessionFactory, but its get() result is cast to StorageCacheMetadataStore below, so
     * the runtime object must match or a ClassCastException follows.
     */
    public final SessionFactory storageMetadataProvider;
    public final StorageScopeProvider scopeProvider;

    public StorageCacheProvider(dagger.internal.Provider dirProvider, SessionFactory storageMetadataProvider, StorageScopeProvider scopeProvider) {
        this.dirProvider = dirProvider;
        this.storageMetadataProvider = storageMetadataProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public StorageCache get() {
        // The directory is read through dagger.internal.DoubleCheck.b rather than a plain get() call on dirProvider.
        dagger.Lazy dir = dagger.internal.DoubleCheck.lazy(dirProvider);
        // The Lazy above resolves dirProvider on its first get() and caches the result, but a new
        // Lazy is made on each call. The metadata store and the scope, by contrast, are resolved
        // right away.
        StorageCacheMetadataStore storageMetadata = (StorageCacheMetadataStore) storageMetadataProvider.get();
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dir, "dir");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(storageMetadata, "storageMetadata");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "scope");
        return new StorageCacheImpl(dir, storageMetadata, scope);
    }
}
