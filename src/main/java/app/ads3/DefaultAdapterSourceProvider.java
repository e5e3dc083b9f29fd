package app.ads3;

import adapters.AdAdapterFactory;

import ads.presenter.AppServiceBundle;

import java.util.ArrayList;
import java.util.Set;

/**
 * Each get() builds a new DefaultAdapterSource from the injected providers. Missing-adapter
 * tracking is therefore per instance.
 */
public final class DefaultAdapterSourceProvider implements gp.c_2<DefaultAdapterSource> {
    public final gp.e_2 configProvider;
    public final gp.g_2 factoriesProvider;
    public final gp.e_2 primaryFactoryProvider;
    public final gp.e_2 secondaryFactoryProvider;
    public final gp.e_2 tertiaryFactoryProvider;

    public DefaultAdapterSourceProvider(gp.e_2 configProvider, gp.g_2 factoriesProvider,
                                        gp.e_2 primaryFactoryProvider, gp.e_2 secondaryFactoryProvider,
                                        gp.e_2 tertiaryFactoryProvider) {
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
        // Unchecked casts: the providers must supply a Set of AdAdapterFactory and
        // AdAdapterFactory objects. Otherwise get() throws ClassCastException.
        Set factories = (Set) factoriesProvider.get();
        AdAdapterFactory primaryFactory = (AdAdapterFactory) primaryFactoryProvider.get();
        AdAdapterFactory secondaryFactory = (AdAdapterFactory) secondaryFactoryProvider.get();
        AdAdapterFactory tertiaryFactory = (AdAdapterFactory) tertiaryFactoryProvider.get();
        DefaultAdapterSource source = new DefaultAdapterSource();
        source.factories = factories;
        source.primaryFactory = primaryFactory;
        source.secondaryFactory = secondaryFactory;
        source.tertiaryFactory = tertiaryFactory;
        // A fresh, empty key list means ids recorded by one source never suppress recording in
        // another.
        source.loggedKeys = new ArrayList<>(4);
        return source;
    }
}
