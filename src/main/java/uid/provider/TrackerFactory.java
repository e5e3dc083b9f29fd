package uid.provider;

public final class TrackerFactory implements gp.c_2<PreferencesUidProvider> {
    public final gp.a_2 sourceProvider;

    public TrackerFactory(gp.a_2 sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public Object get() {
        // The source provider is passed through gp.b_2.b, not resolved with get().
        fp.a_2 factory = gp.b_2.b(this.sourceProvider);
        return new PreferencesUidProvider(factory);
    }
}
