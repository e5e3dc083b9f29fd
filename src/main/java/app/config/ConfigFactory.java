package app.config;

import app.billing.store.BillingStoreProvider;
import app.billing.store.ConfigMapper;
import app.coroutines.AppCoroutineScope;
import app.factory.LifecycleProvider;
import app.info.EnvironmentInfo;
import app.networking.JsonSerializer;
import app.providers.CoroutineScopeProvider;
import app.providers.EnvironmentInfoProvider;

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Assembles a new RemoteConfigRepositoryImpl from fourteen dependencies on every get().
 */
public final class ConfigFactory implements gp.c_2<RemoteConfigRepositoryImpl> {
    public final gp.e_2 lifecycleProvider;
    public final ManagerFactory networkFactory;
    public final ContextProviderFactory metadataFactory;
    public final gp.e_2 jsonSerializerProvider;
    public final gp.e_2 connectivityObserverProvider;
    public final StorageCacheFactory cacheFactory;
    public final gp.e_2 uidRetrieverProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final gp.e_2 serviceDiscoveryProvider;
    public final gp.a_2 analyticsFactory;
    public final CoroutineScopeProvider coroutineScopeProvider;
    public final gp.e_2 mainDispatcherProvider;
    public final gp.e_2 ioDispatcherProvider;

    public ConfigFactory(gp.e_2 lifecycleProvider, ManagerFactory networkFactory, ContextProviderFactory metadataFactory, gp.e_2 jsonSerializerProvider, gp.e_2 connectivityObserverProvider, StorageCacheFactory cacheFactory, gp.e_2 uidRetrieverProvider, EnvironmentInfoProvider environmentInfoProvider, gp.e_2 serviceDiscoveryProvider, gp.a_2 analyticsFactory, CoroutineScopeProvider coroutineScopeProvider, gp.e_2 mainDispatcherProvider, gp.e_2 ioDispatcherProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.networkFactory = networkFactory;
        this.metadataFactory = metadataFactory;
        this.jsonSerializerProvider = jsonSerializerProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.cacheFactory = cacheFactory;
        this.uidRetrieverProvider = uidRetrieverProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.serviceDiscoveryProvider = serviceDiscoveryProvider;
        this.analyticsFactory = analyticsFactory;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public RemoteConfigRepositoryImpl get() {
        LifecycleProvider applicationStateProvider = (LifecycleProvider) this.lifecycleProvider.get();
        // networkFactory is a concrete ManagerFactory, so this builds a fresh RemoteConfigNetwork
        // rather than sharing one.
        RemoteConfigNetwork networkManager = (RemoteConfigNetwork) this.networkFactory.get();
        // metadataFactory.get() creates a new object on each call. This instance and the one
        // StorageCacheFactory builds for the cache are separate objects.
        RemoteConfigMetadata metadataStore = (RemoteConfigMetadata) this.metadataFactory.get();
        // ConfigMapper comes from the BillingStoreProvider singleton holder, not from a
        // constructor field.
        ConfigMapper configMapper = (ConfigMapper) BillingStoreProvider.SingletonHolder.INSTANCE.get();
        JsonSerializer jsonParser = (JsonSerializer) this.jsonSerializerProvider.get();
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) this.connectivityObserverProvider.get();
        RemoteConfigCache cacheManager = (RemoteConfigCache) this.cacheFactory.get();
        // Only the uid retriever, service discovery and analytics go through gp.b_2.b. All other
        // dependencies are resolved with get() now.
        fp.a_2 uidRetrieverProvider = gp.b_2.b(this.uidRetrieverProvider);
        EnvironmentInfo environmentInfoProvider = (EnvironmentInfo) this.environmentInfoProvider.get();
        fp.a_2 serviceDiscoveryProvider = gp.b_2.b(this.serviceDiscoveryProvider);
        fp.a_2 analyticsTracker = gp.b_2.b(this.analyticsFactory);
        AppCoroutineScope scope = (AppCoroutineScope) this.coroutineScopeProvider.get();
        // Both dispatchers share one type. They are passed main first, then io; swapping them
        // still compiles.
        CoroutineDispatcher mainDispatcher = (CoroutineDispatcher) this.mainDispatcherProvider.get();
        CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.ioDispatcherProvider.get();
        // Argument order must match the RemoteConfigRepositoryImpl constructor exactly.
        return new RemoteConfigRepositoryImpl(applicationStateProvider, networkManager, metadataStore, configMapper, jsonParser, connectivityObserver, cacheManager, uidRetrieverProvider, environmentInfoProvider, serviceDiscoveryProvider, analyticsTracker, scope, mainDispatcher, ioDispatcher);
    }
}
