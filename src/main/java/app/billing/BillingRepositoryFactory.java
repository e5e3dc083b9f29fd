package app.billing;

import app.billing.core.BillingCoreComponent;

import coroutine.ext.ClockProvider;

import inject.ObjectFactory;

/**
 * Each get creates a separate PurchaseNotifier2 built on the main clock.
 */
public final class BillingRepositoryFactory implements ObjectFactory<PurchaseNotifier2> {
    public final BillingCoreComponent.DispatcherProvider moduleProvider;

    public BillingRepositoryFactory(BillingCoreComponent.DispatcherProvider moduleProvider) {
        this.moduleProvider = moduleProvider;
    }

    @Override
    public PurchaseNotifier2 get() {
        final ClockProvider clockProvider = this.moduleProvider.holder.mainClock();
        return new PurchaseNotifier2(clockProvider);
    }

}
