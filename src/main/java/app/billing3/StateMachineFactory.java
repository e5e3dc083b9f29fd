/*
 * Dagger factory that creates a new ProductRepositoryImpl per get() from a task runner, a purchase
 * repository, an analytics tracker and a coroutine dispatcher, each resolved when get() runs.
 */
package app.billing3;

import app.analytics3.AnalyticsTracker;

import app.billing.TaskRunner;
import app.billing.core.BillingCoreComponent;

public final class StateMachineFactory implements dagger.internal.Factory {
    public final dagger.internal.Provider authProvider;

    public final dagger.internal.Provider repositoryProvider;

    public final BillingCoreComponent.ActivityProviderHolder tokenProvider;

    public final BillingCoreComponent.StoreProviderHolder dispatcherProvider;

    public StateMachineFactory(dagger.internal.Provider authProvider, dagger.internal.Provider repositoryProvider, BillingCoreComponent.ActivityProviderHolder tokenProvider, BillingCoreComponent.StoreProviderHolder dispatcherProvider) {
        this.authProvider = authProvider;
        this.repositoryProvider = repositoryProvider;
        this.tokenProvider = tokenProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The casts assume each provider yields exactly these types; any other type fails here
        // with ClassCastException.
        return new ProductRepositoryImpl((TaskRunner)this.authProvider.get(), (PurchaseRepository)this.repositoryProvider.get(), (AnalyticsTracker)this.tokenProvider.get(), (kotlinx.coroutines.CoroutineDispatcher)this.dispatcherProvider.get());
    }
}
