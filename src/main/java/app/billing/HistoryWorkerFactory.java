/*
 * Builds a PurchaseProcessor from nine providers on each get, resolving every dependency up front.
 * These are the context, config, product and purchase repositories, purchase history, the purchase
 * notifier, a JSON serializer, a task runner and a coroutine scope. They are passed in the order
 * the PurchaseProcessor constructor expects, and a new processor is returned each time.
 */
package app.billing;

import android.content.Context;

import app.billing.core.BillingCoreComponent;

import app.billing3.ProductRepository;
import app.billing3.PurchaseRepository;

import app.networking.JsonSerializer;

import kotlinx.coroutines.CoroutineScope;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryWorkerFactory implements Factory<PurchaseProcessor> {
    public final BillingCoreComponent.ContextProvider contextProvider;
    public final BillingCoreComponent.ConfigProviderHolder configProvider;
    public final Provider accountProvider;
    public final Provider settingsProvider;
    public final Provider historyProvider;
    public final Provider purchaseStoreProvider;
    public final BillingCoreComponent.JsonSerializerProvider cacheProvider;
    public final Provider stateProvider;
    public final BillingCoreComponent.NetworkProviderHolder analyticsProvider;

    public HistoryWorkerFactory(BillingCoreComponent.ContextProvider contextProvider, BillingCoreComponent.ConfigProviderHolder configProvider, Provider accountProvider, Provider settingsProvider, Provider historyProvider, Provider purchaseStoreProvider, BillingCoreComponent.JsonSerializerProvider cacheProvider, Provider stateProvider, BillingCoreComponent.NetworkProviderHolder analyticsProvider) {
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
        // accountProvider yields the ProductRepository and settingsProvider yields the
        // PurchaseRepository. purchaseStoreProvider yields the PurchaseNotifier2, not a store. A
        // raw provider bound to another type throws ClassCastException at its cast.
        final ProductRepository repository = (ProductRepository) this.accountProvider.get();
        final PurchaseRepository repository2 = (PurchaseRepository) this.settingsProvider.get();
        final HistoryRepository historyRepository = (HistoryRepository) this.historyProvider.get();
        final PurchaseNotifier2 purchaseNotifier2 = (PurchaseNotifier2) this.purchaseStoreProvider.get();
        // cacheProvider yields the JSON serializer, and stateProvider the task runner, despite
        // their names.
        final JsonSerializer jsonSerializer = this.cacheProvider.get();
        final TaskRunner taskRunner = (TaskRunner) this.stateProvider.get();
        // analyticsProvider supplies the CoroutineScope passed last to PurchaseProcessor;
        // BillingManagerFactory uses the same holder type for its scope argument.
        final CoroutineScope clockProvider = this.analyticsProvider.get();
        return new PurchaseProcessor(context, config, repository, repository2, historyRepository, purchaseNotifier2, jsonSerializer, taskRunner, clockProvider);
    }

}
