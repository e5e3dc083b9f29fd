package app.volume.di;

import dranenia.ActivityScopeProvider;
import dranenia.DataProvider;

import app.provider.AppContext;

import inject.ObjectFactory;

import scope.AppScope;

/**
 * Each get builds a new VolumeDataSource.
 */
public final class VolumeObserverFactory implements ObjectFactory<VolumeDataSource> {
    public final ActivityScopeProvider dataProvider;

    public VolumeObserverFactory(ActivityScopeProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public VolumeDataSource get() {
        // The context comes from the shared singleton, not from the injected provider.
        final AppContext appContext = (AppContext) DataProvider.SingletonHolder.INSTANCE.get();
        final AppScope scope = (AppScope) dataProvider.get();
        return new VolumeDataSource(appContext, scope);
    }
}
