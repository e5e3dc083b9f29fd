/*
 * Dagger factory that builds a new HistoryRepository on every get(), resolving the serializer,
 * task runner and dispatcher at that moment while passing the prefs provider itself.
 */
package app.billing3;

import app.billing.TaskRunner;
import app.billing.core.BillingCoreComponent;

import app.networking.JsonSerializer;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;

public final class HistoryRepositoryFactory implements dagger.internal.Factory {
    /**
     * Supplies the JsonSerializer given as the repository's first constructor argument.
     */
    public final BillingCoreComponent.JsonSerializerProvider storeProvider;

    /**
     * Supplies the TaskRunner passed second.
     */
    public final dagger.internal.Provider billingProvider;

    public final dagger.internal.Provider prefsProvider;

    /**
     * Supplies the CoroutineDispatcher, the last constructor argument.
     */
    public final BillingCoreComponent.CoroutineScopeProvider dispatcherProvider;

    public HistoryRepositoryFactory(BillingCoreComponent.JsonSerializerProvider storeProvider, dagger.internal.Provider billingProvider, dagger.internal.Provider prefsProvider, BillingCoreComponent.CoroutineScopeProvider dispatcherProvider) {
        this.storeProvider = storeProvider;
        this.billingProvider = billingProvider;
        this.prefsProvider = prefsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // prefsProvider is handed on unresolved; HistoryRepository reads it on first use.
        return new HistoryRepository((JsonSerializer)this.storeProvider.get(), (TaskRunner)this.billingProvider.get(), (javax.inject.Provider) this.prefsProvider, (kotlinx.coroutines.CoroutineDispatcher)this.dispatcherProvider.get());
    }
}
