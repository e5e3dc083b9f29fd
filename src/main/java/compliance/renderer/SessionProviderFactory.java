/*
 * Dagger factory that builds a new ComplianceWebViewHolder on each get() from a dispatcher and a
 * lazily provided File.
 */
package compliance.renderer;

public final class SessionProviderFactory implements dagger.internal.Factory<ComplianceWebViewHolder> {
    public final dagger.internal.Provider deferredProvider;
    public final dagger.internal.Provider configProvider;

    public SessionProviderFactory(dagger.internal.Provider deferredProvider, dagger.internal.Provider configProvider) {
        this.deferredProvider = deferredProvider;
        this.configProvider = configProvider;
    }

    @Override
    public ComplianceWebViewHolder get() {
        // The dispatcher is resolved on every get(); configProvider reaches the holder only
        // through DoubleCheck.lazy.
        kotlinx.coroutines.CoroutineDispatcher dispatchers = (kotlinx.coroutines.CoroutineDispatcher) this.deferredProvider.get();
        // DoubleCheck.lazy resolves the File from configProvider on first access and returns that
        // same File afterwards.
        dagger.Lazy<java.io.File> transform = dagger.internal.DoubleCheck.lazy(this.configProvider);
        return new ComplianceWebViewHolder(transform, dispatchers);
    }
}
