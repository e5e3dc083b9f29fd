package ads.offline;

import ads.presenter.AppServiceBundle;

import adapters.AdapterFilterFactory;

/**
 * Both dependencies are fetched on every get(), so each call builds a new factory.
 */
public final class OfflineAdapterFactoryProvider implements gp.c_2<OfflineAdapterFactory>
{
    public final gp.e_2 sdkProvider;

    public final gp.e_2 resolverProvider;

    public OfflineAdapterFactoryProvider(gp.e_2 sdkProvider, gp.e_2 resolverProvider) {
        this.sdkProvider = sdkProvider;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public OfflineAdapterFactory get() {
        // If a provider yields some other type, these casts throw ClassCastException.
        AppServiceBundle sdk = (AppServiceBundle) sdkProvider.get();
        AdapterFilterFactory resolver = (AdapterFilterFactory) resolverProvider.get();
        return new OfflineAdapterFactory(sdk, resolver);
    }
}
