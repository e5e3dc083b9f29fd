/*
 * Dagger factory for PreferencesUidProvider that hands it a lazy handle on the source, not the
 * source itself.
 */
package uid.provider;

public final class TrackerFactory implements dagger.internal.Factory<PreferencesUidProvider> {
    public final dagger.internal.DelegateFactory sourceProvider;

    public TrackerFactory(dagger.internal.DelegateFactory sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public PreferencesUidProvider get() {
        // The source provider is passed through dagger.internal.DoubleCheck.b, not resolved with get().
        dagger.Lazy factory = dagger.internal.DoubleCheck.lazy(this.sourceProvider);
        // DoubleCheck.lazy resolves the source on first use and caches it; each get makes a new
        // wrapper, so providers don't share the cache.
        return new PreferencesUidProvider(factory);
    }
}
