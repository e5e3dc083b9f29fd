package app.billing;

import android.content.Context;

import app.billing.core.BillingCoreComponent;

import app.billing3.ProductRepository;
import app.billing3.PurchaseRepository;

import app.networking.JsonSerializer;

import coroutine.ext.ClockProvider;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;

import inject.ObjectFactory;
import inject.Provider2;

/**
 * Builds a new PurchaseProcessor on every get, resolving all nine dependencies at once.
 */
public final class HistoryWorkerFactory implements ObjectFactory<PurchaseProcessor> {
    public final BillingCoreComponent.ContextProvider contextProvider;
    public final BillingCoreComponent.ConfigProvider configProvider;
    public final Provider2 accountProvider;
    public final Provider2 settingsProvider;
    public final Provider2 historyProvider;
    public final Provider2 purchaseStoreProvider;
    public final BillingCoreComponent.ConfigProviderHolder cacheProvider;
    public final Provider2 stateProvider;
    public final BillingCoreComponent.NetworkProviderHolder analyticsProvider;

    public HistoryWorkerFactory(BillingCoreComponent.ContextProvider contextProvider, BillingCoreComponent.ConfigProvider configProvider, Provider2 accountProvider, Provider2 settingsProvider, Provider2 historyProvider, Provider2 purchaseStoreProvider, BillingCoreComponent.ConfigProviderHolder cacheProvider, Provider2 stateProvider, BillingCoreComponent.NetworkProviderHolder analyticsProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        this.historyProvider = historyProvider;
        this.purchaseStoreProvider = purchaseStoreProvider;
        this.cacheProvider = cacheProvider;
        this.stateProvider = stateProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public PurchaseProcessor get() {
        final Context context = this.contextProvider.get();
        final Config config = this.configProvider.get();
        // accountProvider supplies the ProductRepository and settingsProvider the
        // PurchaseRepository; if the wiring swaps them, these casts fail at this call.
        final ProductRepository repository = (ProductRepository) this.accountProvider.get();
        final PurchaseRepository repository2 = (PurchaseRepository) this.settingsProvider.get();
        final HistoryRepository historyRepository = (HistoryRepository) this.historyProvider.get();
        final PurchaseNotifier2 purchaseNotifier2 = (PurchaseNotifier2) this.purchaseStoreProvider.get();
        // cacheProvider yields the JSON serializer, and stateProvider the
        // CoroutineDispatcherHolder, despite their names.
        final JsonSerializer jsonSerializer = this.cacheProvider.get();
        final CoroutineDispatcherHolder coroutineDispatcherHolder = (CoroutineDispatcherHolder) this.stateProvider.get();
        // The clock is taken from the holder, not through get().
        final ClockProvider clockProvider = this.analyticsProvider.holder.clock();
        // Argument order must match the PurchaseProcessor constructor.
        return new PurchaseProcessor(context, config, repository, repository2, historyRepository, purchaseNotifier2, jsonSerializer, coroutineDispatcherHolder, clockProvider);
    }

}
