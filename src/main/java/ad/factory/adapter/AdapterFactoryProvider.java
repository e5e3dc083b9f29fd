/*
 * A Dagger factory that builds a new AdapterFactory on each get() call. It takes the service
 * bundle and the filter factory from its two providers and casts their raw results to those types.
 */
package ad.factory.adapter;

import ads.presenter.AppServiceBundle;

import adapters.AdAdapterFactory;
import adapters.AdapterFilterFactory;

import inject.Provider;
import inject.Provider2;

public final class AdapterFactoryProvider implements dagger.internal.Factory<AdAdapterFactory> {

    public final dagger.internal.Provider adManagerProvider;
    public final dagger.internal.Provider builderProvider;
    public AdapterFactoryProvider(dagger.internal.Provider adManagerProvider, dagger.internal.Provider builderProvider) {
        this.adManagerProvider = adManagerProvider;
        this.builderProvider = builderProvider;
    }

    @Override
    public AdAdapterFactory get() {
        return new AdapterFactory((AppServiceBundle) this.adManagerProvider.get(),
                (AdapterFilterFactory) this.builderProvider.get());
    }
}
