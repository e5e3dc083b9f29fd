package injection;

public final class SessionFactory implements gp.c_2<StorageCacheMetadataStore> {
    public final gp.e_2 deferredProvider;
    public final gp.e_2 configProvider;

    public SessionFactory(gp.e_2 deferredProvider, gp.e_2 configProvider) {
        this.deferredProvider = deferredProvider;
        this.configProvider = configProvider;
    }

    @Override
    public StorageCacheMetadataStore get() {
        // Roles are swapped against the renderer factory: deferredProvider goes through gp.b_2.b,
        // and configProvider is cast to the dispatcher.
        fp.a_2 transform = gp.b_2.b(this.deferredProvider);
        kotlinx.coroutines.d_2 dispatchers = (kotlinx.coroutines.d_2) this.configProvider.get();
        return new StorageCacheMetadataStore(transform, dispatchers);
    }
}
