package app.billing3;

import app.analytics3.AnalyticsTracker;

import app.billing.TaskRunner;
import app.billing.core.BillingCoreComponent;

/**
 * Each get() builds a new ProductRepositoryImpl, whatever the class name suggests.
 */
public final class StateMachineFactory implements gp.c_2 {
    public final gp.e_2 authProvider;

    public final gp.e_2 repositoryProvider;

    public final BillingCoreComponent.ActivityProviderHolder tokenProvider;

    public final BillingCoreComponent.StoreProviderHolder dispatcherProvider;

    public StateMachineFactory(gp.e_2 authProvider, gp.e_2 repositoryProvider, BillingCoreComponent.ActivityProviderHolder tokenProvider, BillingCoreComponent.StoreProviderHolder dispatcherProvider) {
        this.authProvider = authProvider;
        this.repositoryProvider = repositoryProvider;
        this.tokenProvider = tokenProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The casts, not the field names, fix what each provider must supply, and a mismatch
        // throws ClassCastException.
        return new ProductRepositoryImpl((TaskRunner)this.authProvider.get(), (PurchaseRepository)this.repositoryProvider.get(), (AnalyticsTracker)this.tokenProvider.get(), (kotlinx.coroutines.d_2)this.dispatcherProvider.get());
    }
}
