package compliance.renderer;

public final class SessionProviderFactory implements gp.c_2<ComplianceWebViewHolder> {
    public final gp.e_2 deferredProvider;
    public final gp.e_2 configProvider;

    public SessionProviderFactory(gp.e_2 deferredProvider, gp.e_2 configProvider) {
        this.deferredProvider = deferredProvider;
        this.configProvider = configProvider;
    }

    @Override
    public ComplianceWebViewHolder get() {
        // The dispatcher is resolved on every get(); configProvider reaches the holder only
        // through gp.b_2.b.
        kotlinx.coroutines.d_2 dispatchers = (kotlinx.coroutines.d_2) this.deferredProvider.get();
        fp.a_2 transform = gp.b_2.b(this.configProvider);
        return new ComplianceWebViewHolder(transform, dispatchers);
    }
}
