package app.billing;

import android.content.Context;

import app.billing.core.BillingCoreComponent;

import app.networking.JsonSerializer;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;

import inject.ObjectFactory;
import inject.Provider2;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a new PurchaseVerifier on every get; nothing is deferred.
 */
public final class HistoryRepositoryFactory implements ObjectFactory<PurchaseVerifier> {
    public final BillingCoreComponent.ContextProvider contextProvider;
    public final BillingCoreComponent.ConfigProvider configProvider;
    public final BillingCoreComponent.ConfigProviderHolder cacheProvider;
    public final Provider2 historyRepositoryProvider;
    public final Provider2 storeProvider;
    public final BillingCoreComponent.StoreProviderHolder dispatcherProvider;

    public HistoryRepositoryFactory(BillingCoreComponent.ContextProvider contextProvider, BillingCoreComponent.ConfigProvider configProvider, BillingCoreComponent.ConfigProviderHolder cacheProvider, Provider2 historyRepositoryProvider, Provider2 storeProvider, BillingCoreComponent.StoreProviderHolder dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public PurchaseVerifier get() {
        final Context context = this.contextProvider.get();
        final Config config = this.configProvider.get();
        // cacheProvider yields the serializer and dispatcherProvider the dispatcher, despite their
        // names.
        final JsonSerializer jsonSerializer = this.cacheProvider.get();
        final HistoryRepository historyRepository = (HistoryRepository) this.historyRepositoryProvider.get();
        // Throws ClassCastException here if storeProvider is bound to something other than
        // BillingPreferences.
        final BillingPreferences purchaseStore = (BillingPreferences) this.storeProvider.get();
        final CoroutineDispatcher coroutineDispatcher = this.dispatcherProvider.get();
        return new PurchaseVerifier(context, config, jsonSerializer, historyRepository, purchaseStore, coroutineDispatcher);
    }

}
