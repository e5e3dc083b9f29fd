/*
 * Dagger factory that builds a new OfflineAdapterFactory on each get, using fresh values from its
 * two providers.
 */
package ads.offline;

import ads.presenter.AppServiceBundle;

import adapters.AdapterFilterFactory;

public final class OfflineAdapterFactoryProvider implements dagger.internal.Factory<OfflineAdapterFactory>
{
    public final dagger.internal.Provider sdkProvider;

    public final dagger.internal.Provider resolverProvider;

    public OfflineAdapterFactoryProvider(dagger.internal.Provider sdkProvider, dagger.internal.Provider resolverProvider) {
        this.sdkProvider = sdkProvider;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public OfflineAdapterFactory get() {
        // The provider results are cast without checks, so a provider that yields the wrong type
        // throws ClassCastException here.
        AppServiceBundle sdk = (AppServiceBundle) sdkProvider.get();
        AdapterFilterFactory resolver = (AdapterFilterFactory) resolverProvider.get();
        return new OfflineAdapterFactory(sdk, resolver);
    }
}
