/*
 * Builds a new VolumeDataSource on each get from a CountryManager and a CoroutineScope taken from
 * the injected activity scope provider.
 */
package app.volume.di;

import dranenia.ActivityScopeProvider;
import dranenia.DataProvider;

import app.provider.CountryManager;

import inject.ObjectFactory;

import kotlinx.coroutines.CoroutineScope;

public final class VolumeObserverFactory implements ObjectFactory<VolumeDataSource> {
    public final ActivityScopeProvider dataProvider;

    public VolumeObserverFactory(ActivityScopeProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public VolumeDataSource get() {
        // The country manager comes from the application graph, not from the injected provider.
        final CountryManager countryManager = (CountryManager) DataProvider.SingletonHolder.INSTANCE.get();
        // The scope provider's result is cast to CoroutineScope, so any other type throws
        // ClassCastException here.
        final CoroutineScope scope = (CoroutineScope) dataProvider.get();
        return new VolumeDataSource(countryManager, scope);
    }
}
