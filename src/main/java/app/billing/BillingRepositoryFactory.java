/*
 * Builds a new PurchaseNotifier2 on each get, passing it the CoroutineScope from the billing
 * dispatcher provider; despite the local name, the value is a coroutine scope.
 */
package app.billing;

import app.billing.core.BillingCoreComponent;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

public final class BillingRepositoryFactory implements Factory<PurchaseNotifier2> {
    public final BillingCoreComponent.BillingDispatcherProvider moduleProvider;

    public BillingRepositoryFactory(BillingCoreComponent.BillingDispatcherProvider moduleProvider) {
        this.moduleProvider = moduleProvider;
    }

    @Override
    public PurchaseNotifier2 get() {
        final CoroutineScope clockProvider = this.moduleProvider.get();
        return new PurchaseNotifier2(clockProvider);
    }

}
