package app.info;

import android.content.Context;

import app.factory.LifecycleProvider;
import app.injection.UidRetriever;

import inject.ContextHolder;
import inject.Factory;
import inject.Provider;
import inject.Providers;
import inject.ValueProvider;

/**
 * Creates a new EnvironmentInfoImpl on each get() call.
 */
public final class FelisCoreProvider implements Provider<EnvironmentInfoImpl> {

    public final ValueProvider appInfoProvider;
    public final ContextHolder contextProvider;
    public final ValueProvider networkProvider;
    public final SessionInfoProvider sessionProvider;
    public final Factory storageProvider;
    public final ListProvider configProvider;
    public final ValueProvider dispatcherProvider;

    public FelisCoreProvider(ValueProvider appInfoProvider, ContextHolder contextProvider, ValueProvider networkProvider, SessionInfoProvider sessionProvider, Factory storageProvider, ListProvider configProvider, ValueProvider dispatcherProvider) {
        this.appInfoProvider = appInfoProvider;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // sessionProvider and configProvider are called directly, so each get() also builds a
        // fresh AdvertisingIdInfoManager and DeviceInfoImpl. Storage is only wrapped as a
        // provider. Going by the casts, appInfoProvider yields a LifecycleProvider and
        // networkProvider a UidRetriever.
        return new EnvironmentInfoImpl((LifecycleProvider) appInfoProvider.get(), (Context) this.contextProvider.instance, (UidRetriever) networkProvider.get(), (AdvertisingIdInfoManager) sessionProvider.get(), Providers.asProvider(storageProvider), (DeviceInfo) configProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get());
    }
}
