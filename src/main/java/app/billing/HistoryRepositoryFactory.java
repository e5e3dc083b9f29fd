/*
 * Builds a PurchaseVerifier on each get from six providers: the Android context, config, JSON
 * serializer, purchase history repository, billing preferences and a coroutine dispatcher. All six
 * are resolved at once, in constructor argument order, and a new verifier is returned every time.
 * BillingManagerFactory takes this factory as its products provider and passes it to PaidUserImpl
 * through Providers.lazy.
 */
package app.billing;

import android.content.Context;

import app.billing.core.BillingCoreComponent;

import app.networking.JsonSerializer;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HistoryRepositoryFactory implements Factory<PurchaseVerifier> {
    public final BillingCoreComponent.ContextProvider contextProvider;
    public final BillingCoreComponent.ConfigProviderHolder configProvider;
    public final BillingCoreComponent.JsonSerializerProvider cacheProvider;
    public final Provider historyRepositoryProvider;
    public final Provider storeProvider;
    public final BillingCoreComponent.StoreProviderHolder dispatcherProvider;

    public HistoryRepositoryFactory(BillingCoreComponent.ContextProvider contextProvider, BillingCoreComponent.ConfigProviderHolder configProvider, BillingCoreComponent.JsonSerializerProvider cacheProvider, Provider historyRepositoryProvider, Provider storeProvider, BillingCoreComponent.StoreProviderHolder dispatcherProvider) {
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
        final JsonSerializer jsonSerializer = this.cacheProvider.get();
        // The field names mislead: cacheProvider supplies the JSON serializer, and
        // dispatcherProvider, though typed StoreProviderHolder, supplies the dispatcher. The two
        // raw providers must yield a HistoryRepository and a BillingPreferences, or their casts
        // throw.
        final HistoryRepository historyRepository = (HistoryRepository) this.historyRepositoryProvider.get();
        final BillingPreferences purchaseStore = (BillingPreferences) this.storeProvider.get();
        final CoroutineDispatcher coroutineDispatcher = this.dispatcherProvider.get();
        return new PurchaseVerifier(context, config, jsonSerializer, historyRepository, purchaseStore, coroutineDispatcher);
    }

}
