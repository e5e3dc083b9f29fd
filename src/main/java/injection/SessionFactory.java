package injection;

public final class SessionFactory implements dagger.internal.Factory<StorageCacheMetadataStore> {
    public final dagger.internal.Provider deferredProvider;
    public final dagger.internal.Provider configProvider;

    public SessionFactory(dagger.internal.Provider deferredProvider, dagger.internal.Provider configProvider) {
        this.deferredProvider = deferredProvider;
        this.configProvider = configProvider;
    }

    @Override
    public StorageCacheMetadataStore get() {
        // Roles are swapped against the renderer factory: deferredProvider goes through dagger.internal.DoubleCheck.b,
        // and configProvider is cast to the dispatcher.
        dagger.Lazy transform = dagger.internal.DoubleCheck.lazy(this.deferredProvider);
        kotlinx.coroutines.CoroutineDispatcher dispatchers = (kotlinx.coroutines.CoroutineDispatcher) this.configProvider.get();
        return new StorageCacheMetadataStore(transform, dispatchers);
    }
}
