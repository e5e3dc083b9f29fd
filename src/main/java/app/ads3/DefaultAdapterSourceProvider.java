/*
 * Dagger factory that assembles a DefaultAdapterSource from five providers. Each get() call draws
 * a value from every provider, including the app services one whose value goes unused, and builds
 * a fresh source.
 */
package app.ads3;

import adapters.AdAdapterFactory;

import ads.presenter.AppServiceBundle;

import java.util.ArrayList;
import java.util.Set;

public final class DefaultAdapterSourceProvider implements dagger.internal.Factory<DefaultAdapterSource> {
    public final dagger.internal.Provider configProvider;
    public final dagger.internal.SetFactory factoriesProvider;
    public final dagger.internal.Provider primaryFactoryProvider;
    public final dagger.internal.Provider secondaryFactoryProvider;
    public final dagger.internal.Provider tertiaryFactoryProvider;

    public DefaultAdapterSourceProvider(dagger.internal.Provider configProvider, dagger.internal.SetFactory factoriesProvider,
                                        dagger.internal.Provider primaryFactoryProvider, dagger.internal.Provider secondaryFactoryProvider,
                                        dagger.internal.Provider tertiaryFactoryProvider) {
        this.configProvider = configProvider;
        this.factoriesProvider = factoriesProvider;
        this.primaryFactoryProvider = primaryFactoryProvider;
        this.secondaryFactoryProvider = secondaryFactoryProvider;
        this.tertiaryFactoryProvider = tertiaryFactoryProvider;
    }

    @Override
    public DefaultAdapterSource get() {
        // Obtained but not passed on.
        AppServiceBundle appServices = (AppServiceBundle) configProvider.get();
        // Each provider is read on every call; whether it hands back a shared or a new object
        // depends on how it was bound.
        Set factories = (Set) factoriesProvider.get();
        AdAdapterFactory primaryFactory = (AdAdapterFactory) primaryFactoryProvider.get();
        AdAdapterFactory secondaryFactory = (AdAdapterFactory) secondaryFactoryProvider.get();
        AdAdapterFactory tertiaryFactory = (AdAdapterFactory) tertiaryFactoryProvider.get();
        // Every call returns a new instance, so the record of logged ad unit ids is never shared
        // between sources.
        DefaultAdapterSource source = new DefaultAdapterSource();
        source.factories = factories;
        source.primaryFactory = primaryFactory;
        source.secondaryFactory = secondaryFactory;
        source.tertiaryFactory = tertiaryFactory;
        // Starts empty with room for four ids; createAdapters and createFallbackAdapters add to
        // it.
        source.loggedKeys = new ArrayList<>(4);
        return source;
    }
}
