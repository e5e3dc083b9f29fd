/*
 * Builds a PaidUserImpl, handed out as a BillingListenerHub, from eight injected providers. Each
 * get call resolves five dependencies at once: the notifier, config, purchase repository,
 * environment info and a coroutine scope. The other three go to the constructor as LazyValue
 * wrappers made by Providers.lazy, not as resolved values. The factory keeps no state beyond its
 * providers, so every get builds a new instance.
 */
package app.billing;

import app.billing.core.BillingCoreComponent;

import app.billing3.PurchaseRepository;

import app.info.EnvironmentInfo;

import kotlinx.coroutines.CoroutineScope;

import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import inject.Providers;

import javax.inject.Provider;

import lazyinit.LazyValue;

public final class BillingManagerFactory implements Factory<BillingListenerHub> {
    public final Provider repositoryProvider;
    public final BillingCoreComponent.ConfigProviderHolder configProvider;
    public final Provider clientProvider;
    public final HistoryRepositoryFactory productsProvider;
    public final Provider purchasesProvider;
    public final BillingCoreComponent.ConnectivityProviderHolder settingsProvider;
    public final BillingCoreComponent.NetworkProviderHolder analyticsProvider;
    public final BillingCoreComponent.IoScopeProvider schedulerProvider;

    public BillingManagerFactory(Provider repositoryProvider, BillingCoreComponent.ConfigProviderHolder configProvider, Provider clientProvider, HistoryRepositoryFactory productsProvider, Provider purchasesProvider, BillingCoreComponent.ConnectivityProviderHolder settingsProvider, BillingCoreComponent.NetworkProviderHolder analyticsProvider, BillingCoreComponent.IoScopeProvider schedulerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.productsProvider = productsProvider;
        this.purchasesProvider = purchasesProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public BillingListenerHub get() {
        // The raw Provider fields are cast where they are read. A provider bound to another type
        // fails here with a ClassCastException, not when the factory is constructed.
        final PurchaseNotifier2 repository = (PurchaseNotifier2) this.repositoryProvider.get();
        final Config config = this.configProvider.get();
        final PurchaseRepository client = (PurchaseRepository) this.clientProvider.get();
        // productsProvider is a HistoryRepositoryFactory, so this wrapper is over a
        // PurchaseVerifier. purchasesProvider and schedulerProvider are wrapped the same way, in
        // the order the PaidUserImpl constructor expects.
        final LazyValue productsLazy = Providers.lazy(this.productsProvider);
        final LazyValue purchasesLazy = Providers.lazy(this.purchasesProvider);
        // The field names do not match their types: settingsProvider supplies the EnvironmentInfo,
        // and analyticsProvider supplies the CoroutineScope passed as the seventh argument.
        final EnvironmentInfo environmentInfo = this.settingsProvider.get();
        final CoroutineScope clockProvider = this.analyticsProvider.get();
        final LazyValue schedulerLazy = Providers.lazy(this.schedulerProvider);
        return new PaidUserImpl(repository, config, client, productsLazy, purchasesLazy, environmentInfo, clockProvider, schedulerLazy);
    }

}
