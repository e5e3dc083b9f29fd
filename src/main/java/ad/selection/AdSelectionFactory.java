/*
 * Dagger factory that builds a new AdSelection on each get() call. It pulls a storage registry, a
 * network factory and an adapter factory from its three injected providers, casts each one to that
 * concrete type, and passes them to the AdSelection constructor in that order.
 */
package ad.selection;

import adapters.AdAdapterFactory2;
import adapters.AdAdapterFactoryProvider;
import adapters.AdNetworkFactory;
import adapters.AdapterProvider;
import adapters.RtbAdStorageRegistry;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdSelectionFactory implements Factory<AdSelection> {

    public final AdapterProvider sourceProvider;
    public final Provider mediaProvider;
    public final AdAdapterFactoryProvider stateProvider;

    public AdSelectionFactory(AdapterProvider adapterProvider, Provider provider2, AdAdapterFactoryProvider adAdapterFactoryProvider) {
        this.sourceProvider = adapterProvider;
        this.mediaProvider = provider2;
        this.stateProvider = adAdapterFactoryProvider;
    }

    @Override
    public AdSelection get() {
        // Each cast assumes its provider yields exactly that type; any other object throws
        // ClassCastException here, before AdSelection is built.
        RtbAdStorageRegistry rtbAdStorageRegistry = (RtbAdStorageRegistry) this.sourceProvider.get();
        AdNetworkFactory adNetworkFactory = (AdNetworkFactory) this.mediaProvider.get();
        AdAdapterFactory2 adAdapterFactory2 = (AdAdapterFactory2) this.stateProvider.get();
        return new AdSelection(rtbAdStorageRegistry, adNetworkFactory, adAdapterFactory2);
    }
}
