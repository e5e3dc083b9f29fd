package app.billing3;

import app.billing.TaskRunner;
import app.billing.core.BillingCoreComponent;

import app.networking.JsonSerializer;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;

/**
 * Each get() call builds a new HistoryRepository, so instances are not shared through this
 * factory.
 */
public final class HistoryRepositoryFactory implements gp.c_2 {
    public final BillingCoreComponent.ConfigProviderHolder storeProvider;

    public final gp.e_2 billingProvider;

    public final gp.e_2 prefsProvider;

    public final BillingCoreComponent.CoroutineScopeProvider dispatcherProvider;

    public HistoryRepositoryFactory(BillingCoreComponent.ConfigProviderHolder storeProvider, gp.e_2 billingProvider, gp.e_2 prefsProvider, BillingCoreComponent.CoroutineScopeProvider dispatcherProvider) {
        this.storeProvider = storeProvider;
        this.billingProvider = billingProvider;
        this.prefsProvider = prefsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // prefsProvider is passed through gp.b_2.b rather than being resolved here with get().
        return new HistoryRepository((JsonSerializer)this.storeProvider.get(), (TaskRunner)this.billingProvider.get(), gp.b_2.b(this.prefsProvider), (kotlinx.coroutines.d_2)this.dispatcherProvider.get());
    }
}
