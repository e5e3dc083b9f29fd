/*
 * Dagger factory producing a new PurchaseRepositoryImpl on each get(), with the task runner,
 * billing preferences, analytics tracker and the network holder's value resolved at once.
 */
package app.billing3;

import app.analytics3.AnalyticsTracker;

import app.billing.BillingPreferences;
import app.billing.TaskRunner;
import app.billing.core.BillingCoreComponent;
import app.billing.core.BillingRepositoryProvider;

public final class StoreFactory implements dagger.internal.Factory {
    public final dagger.internal.Provider authProvider;

    public final BillingRepositoryProvider prefsSource;

    public final dagger.internal.Provider configProvider;

    public final BillingCoreComponent.ActivityProviderHolder tokenProvider;

    public final BillingCoreComponent.NetworkProviderHolder clockProvider;

    public StoreFactory(dagger.internal.Provider authProvider, BillingRepositoryProvider prefsSource, dagger.internal.Provider configProvider, BillingCoreComponent.ActivityProviderHolder tokenProvider, BillingCoreComponent.NetworkProviderHolder clockProvider) {
        this.authProvider = authProvider;
        this.prefsSource = prefsSource;
        this.configProvider = configProvider;
        this.tokenProvider = tokenProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * DoubleCheck.lazy wraps prefsSource in a Lazy that calls its get() only on first access and
     * caches that result for every later access.
     */
    @Override
    public Object get() {
        // prefsSource is handed on lazily instead of being resolved here.
        return new PurchaseRepositoryImpl((TaskRunner)this.authProvider.get(), dagger.internal.DoubleCheck.lazy(this.prefsSource), (BillingPreferences)this.configProvider.get(), (AnalyticsTracker)this.tokenProvider.get(), this.clockProvider.get());
    }
}
