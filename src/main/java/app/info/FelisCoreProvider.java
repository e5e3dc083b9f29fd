/*
 * Dagger factory that assembles an EnvironmentInfoImpl, returned as ExtendedEnvironmentInfo, from
 * seven dependencies. Two of them are factories in this package: SessionInfoProvider yields the
 * AdvertisingIdInfoManager and ListProvider yields the DeviceInfo. Each get() builds a new
 * EnvironmentInfoImpl and calls every provider except the storage one.
 */
package app.info;

import android.content.Context;

import app.factory.LifecycleProvider;
import app.injection.UidRetriever;

public final class FelisCoreProvider implements dagger.internal.Factory<ExtendedEnvironmentInfo> {

    public final dagger.internal.Provider appInfoProvider;
    public final dagger.internal.Provider contextProvider;
    public final dagger.internal.Provider networkProvider;
    public final SessionInfoProvider sessionProvider;
    public final dagger.internal.Provider storageProvider;
    public final ListProvider configProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public FelisCoreProvider(dagger.internal.Provider appInfoProvider, dagger.internal.Provider contextProvider, dagger.internal.Provider networkProvider, SessionInfoProvider sessionProvider, dagger.internal.Provider storageProvider, ListProvider configProvider, dagger.internal.Provider dispatcherProvider) {
        this.appInfoProvider = appInfoProvider;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public ExtendedEnvironmentInfo get() {
        // The storage provider is wrapped with DoubleCheck.lazy instead of being called, and the
        // Lazy calls it at most once, on its first get(). The casts go by argument position, not
        // field names: networkProvider must yield a UidRetriever and appInfoProvider a
        // LifecycleProvider.
        return new EnvironmentInfoImpl((LifecycleProvider) appInfoProvider.get(), (Context) this.contextProvider.get(), (UidRetriever) networkProvider.get(), (AdvertisingIdInfoManager) sessionProvider.get(), dagger.internal.DoubleCheck.lazy(storageProvider), (DeviceInfo) configProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get());
    }
}
