package app.billing;

import app.analytics3.AnalyticsTracker;

import app.billing.core.BillingCoreComponent;

import coroutine.ext.ClockProvider;

import inject.ObjectFactory;

/**
 * Each get builds a new ServiceConnectionImpl.
 */
public final class PurchaseStateFactory implements ObjectFactory<ServiceConnectionImpl> {
    public final BillingCoreComponent.DispatcherProvider stateProvider;
    public final BillingCoreComponent.ActivityProviderHolder profileProvider;

    public PurchaseStateFactory(BillingCoreComponent.DispatcherProvider stateProvider, BillingCoreComponent.ActivityProviderHolder profileProvider) {
        this.stateProvider = stateProvider;
        this.profileProvider = profileProvider;
    }

    @Override
    public ServiceConnectionImpl get() {
        // The main clock is read from the holder of the provider named stateProvider; the tracker
        // comes from profileProvider.
        final ClockProvider clockProvider = this.stateProvider.holder.mainClock();
        final AnalyticsTracker purchaseProfile = (AnalyticsTracker) this.profileProvider.get();
        return new ServiceConnectionImpl(clockProvider, purchaseProfile);
    }

}
