package ad.factory.adapter;

import ads.presenter.AppServiceBundle;

import adapters.AdapterFilterFactory;

import inject.Provider;
import inject.Provider2;

/**
 * Builds a new AdapterFactory on every get(), fetching both dependencies again each time.
 */
public final class AdapterFactoryProvider implements Provider<AdapterFactory> {

    public final Provider2 adManagerProvider;
    public final Provider2 builderProvider;
    public AdapterFactoryProvider(Provider2 adManagerProvider, Provider2 builderProvider) {
        this.adManagerProvider = adManagerProvider;
        this.builderProvider = builderProvider;
    }

    /**
     * The casts throw ClassCastException if a provider yields a different type.
     */
    @Override
    public Object get() {
        return new AdapterFactory((AppServiceBundle) this.adManagerProvider.get(),
                (AdapterFilterFactory) this.builderProvider.get());
    }
}
