package app.heartbeat;


public final class CoroutineScopeFactory implements dagger.internal.Factory<HeartbeatRepository> {
    public final dagger.internal.DelegateFactory module;
    public final dagger.internal.Provider scopeProvider;

    public CoroutineScopeFactory(dagger.internal.DelegateFactory module, dagger.internal.Provider scopeProvider) {
        this.module = module;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public HeartbeatRepository get() {
        // Every call creates a new repository. The module goes through dagger.internal.DoubleCheck.lazy, and the scope is
        // fetched from its provider per call.
        return new HeartbeatRepository(
                dagger.internal.DoubleCheck.lazy(this.module),
                (kotlinx.coroutines.CoroutineDispatcher) this.scopeProvider.get()
        );
    }
}
