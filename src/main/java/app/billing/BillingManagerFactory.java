package app.billing;

import app.billing.core.BillingCoreComponent;

import app.billing3.PurchaseRepository;

import app.info.ExtendedEnvironmentInfo;

import coroutine.ext.ClockProvider;

import com.ixtenix.felis.core.config.Config;

import inject.ObjectFactory;
import inject.Provider2;
import inject.Providers;

import lazyinit.LazyValue;

/**
 * Each get builds a new PaidUserImpl.
 */
public final class BillingManagerFactory implements ObjectFactory<PaidUserImpl> {
    public final Provider2 repositoryProvider;
    public final BillingCoreComponent.ConfigProvider configProvider;
    public final Provider2 clientProvider;
    public final HistoryRepositoryFactory productsProvider;
    public final Provider2 purchasesProvider;
    public final BillingCoreComponent.ConnectivityProviderHolder settingsProvider;
    public final BillingCoreComponent.NetworkProviderHolder analyticsProvider;
    public final BillingCoreComponent.IoScopeProvider schedulerProvider;

    /**
     * Parameter order differs from what the names suggest; settingsProvider and analyticsProvider
     * are holders for environment info and the clock.
     */
    public BillingManagerFactory(Provider2 repositoryProvider, BillingCoreComponent.ConfigProvider configProvider, Provider2 clientProvider, HistoryRepositoryFactory productsProvider, Provider2 purchasesProvider, BillingCoreComponent.ConnectivityProviderHolder settingsProvider, BillingCoreComponent.NetworkProviderHolder analyticsProvider, BillingCoreComponent.IoScopeProvider schedulerProvider) {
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
    public PaidUserImpl get() {
        final PurchaseNotifier2 repository = (PurchaseNotifier2) this.repositoryProvider.get();
        final Config config = this.configProvider.get();
        final PurchaseRepository client = (PurchaseRepository) this.clientProvider.get();
        // Products, purchases and the scheduler are passed as LazyValue wrappers, not resolved
        // here; the rest are resolved on every get.
        final LazyValue productsLazy = Providers.lazy(this.productsProvider);
        final LazyValue purchasesLazy = Providers.lazy(this.purchasesProvider);
        // Environment info and clock are read from holders instead of through get().
        final ExtendedEnvironmentInfo environmentInfo = this.settingsProvider.holder.getEnvironmentInfo();
        final ClockProvider clockProvider = this.analyticsProvider.holder.clock();
        final LazyValue schedulerLazy = Providers.lazy(this.schedulerProvider);
        // Argument order must match the PaidUserImpl constructor.
        return new PaidUserImpl(repository, config, client, productsLazy, purchasesLazy, environmentInfo, clockProvider, schedulerLazy);
    }

}
