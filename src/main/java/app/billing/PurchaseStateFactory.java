/*
 * Builds a new ServiceConnectionImpl, handed out as a TaskRunner, on each get from a
 * CoroutineScope and an AnalyticsTracker.
 */
package app.billing;

import app.analytics3.AnalyticsTracker;

import app.billing.core.BillingCoreComponent;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseStateFactory implements Factory<TaskRunner> {
    public final BillingCoreComponent.BillingDispatcherProvider stateProvider;
    public final BillingCoreComponent.ActivityProviderHolder profileProvider;

    public PurchaseStateFactory(BillingCoreComponent.BillingDispatcherProvider stateProvider, BillingCoreComponent.ActivityProviderHolder profileProvider) {
        this.stateProvider = stateProvider;
        this.profileProvider = profileProvider;
    }

    @Override
    public TaskRunner get() {
        // The main scope comes from the provider named stateProvider; the tracker from
        // profileProvider.
        final CoroutineScope clockProvider = this.stateProvider.get();
        // The profile holder's value is cast to AnalyticsTracker, so binding anything else there
        // throws ClassCastException when get runs.
        final AnalyticsTracker purchaseProfile = (AnalyticsTracker) this.profileProvider.get();
        return new ServiceConnectionImpl(clockProvider, purchaseProfile);
    }

}
