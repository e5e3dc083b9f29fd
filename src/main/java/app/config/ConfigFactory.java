/*
 * Builds the RemoteConfigRepositoryImpl from fourteen collaborators. It calls ManagerFactory for
 * the network layer, ContextProviderFactory for the metadata store and StorageCacheFactory for the
 * cache, and since those factories construct fresh objects on each call, every repository gets its
 * own network, metadata and cache instances. Three dependencies are wrapped in memoizing lazy
 * handles, and all others are resolved before construction, so a failing provider aborts the whole
 * build.
 */
package app.config;

import app.billing.store.BillingStoreProvider;
import app.billing.store.ConfigMapper;
import app.factory.LifecycleProvider;
import app.info.EnvironmentInfo;
import app.networking.JsonSerializer;
import app.providers.CoroutineScopeProvider;
import app.providers.EnvironmentInfoProvider;

import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Declared as a factory of the RemoteConfigRepository interface, while get() narrows its return
 * type to RemoteConfigRepositoryImpl. Code holding this class sees the concrete type, and code
 * holding the generic factory sees only the interface.
 */
public final class ConfigFactory implements dagger.internal.Factory<RemoteConfigRepository> {
    public final dagger.internal.Provider lifecycleProvider;
    public final ManagerFactory networkFactory;
    public final ContextProviderFactory metadataFactory;
    public final dagger.internal.Provider jsonSerializerProvider;
    public final dagger.internal.Provider connectivityObserverProvider;
    public final StorageCacheFactory cacheFactory;
    public final dagger.internal.Provider uidRetrieverProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final dagger.internal.Provider serviceDiscoveryProvider;
    public final dagger.internal.DelegateFactory analyticsFactory;
    public final CoroutineScopeProvider coroutineScopeProvider;
    public final dagger.internal.Provider mainDispatcherProvider;
    public final dagger.internal.Provider ioDispatcherProvider;

    public ConfigFactory(dagger.internal.Provider lifecycleProvider, ManagerFactory networkFactory, ContextProviderFactory metadataFactory, dagger.internal.Provider jsonSerializerProvider, dagger.internal.Provider connectivityObserverProvider, StorageCacheFactory cacheFactory, dagger.internal.Provider uidRetrieverProvider, EnvironmentInfoProvider environmentInfoProvider, dagger.internal.Provider serviceDiscoveryProvider, dagger.internal.DelegateFactory analyticsFactory, CoroutineScopeProvider coroutineScopeProvider, dagger.internal.Provider mainDispatcherProvider, dagger.internal.Provider ioDispatcherProvider) {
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
        RemoteConfigNetwork networkManager = (RemoteConfigNetwork) this.networkFactory.get();
        // This metadata store and the one StorageCacheFactory fetches from its own
        // ContextProviderFactory are two separate SessionPrefsStore objects, because
        // ContextProviderFactory.get() constructs a new one each time, so fields held by one
        // object are not seen by the other.
        RemoteConfigMetadata metadataStore = (RemoteConfigMetadata) this.metadataFactory.get();
        // The mapper is not a constructor dependency. It always comes from the
        // BillingStoreProvider singleton holder, so replacing it means changing that holder.
        ConfigMapper configMapper = (ConfigMapper) BillingStoreProvider.SingletonHolder.INSTANCE.get();
        JsonSerializer jsonParser = (JsonSerializer) this.jsonSerializerProvider.get();
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) this.connectivityObserverProvider.get();
        // Calling cacheFactory.get() also resolves a storage cache and a second metadata store,
        // and wraps environment info and service discovery lazily inside the cache.
        RemoteConfigCache cacheManager = (RemoteConfigCache) this.cacheFactory.get();
        // Only the uid retriever, service discovery and analytics go through dagger.internal.DoubleCheck.lazy. All other
        // dependencies are resolved with get() now.
        dagger.Lazy uidRetrieverProvider = dagger.internal.DoubleCheck.lazy(this.uidRetrieverProvider);
        EnvironmentInfo environmentInfoProvider = (EnvironmentInfo) this.environmentInfoProvider.get();
        dagger.Lazy serviceDiscoveryProvider = dagger.internal.DoubleCheck.lazy(this.serviceDiscoveryProvider);
        dagger.Lazy analyticsTracker = dagger.internal.DoubleCheck.lazy(this.analyticsFactory);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.coroutineScopeProvider.get();
        CoroutineDispatcher mainDispatcher = (CoroutineDispatcher) this.mainDispatcherProvider.get();
        CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.ioDispatcherProvider.get();
        // Fourteen positional arguments. The two CoroutineDispatcher values and the three
        // dagger.Lazy values share types, so swapping main and io, or any two lazies, still
        // compiles but miswires the repository.
        return new RemoteConfigRepositoryImpl(applicationStateProvider, networkManager, metadataStore, configMapper, jsonParser, connectivityObserver, cacheManager, uidRetrieverProvider, environmentInfoProvider, serviceDiscoveryProvider, analyticsTracker, scope, mainDispatcher, ioDispatcher);
    }
}
