package app.billing;

import app.billing.core.BillingCoreComponent;

import inject.ObjectFactory;
import inject.Provider2;
import inject.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

import lazyinit.LazyValue;

/**
 * Each get builds a new BillingPreferencesImpl.
 */
public final class CoroutineRepositoryFactory implements ObjectFactory<BillingPreferencesImpl> {
    public final Provider2 scopeProvider;
    public final BillingCoreComponent.CoroutineScopeProvider dispatcherProvider;

    public CoroutineRepositoryFactory(Provider2 scopeProvider, BillingCoreComponent.CoroutineScopeProvider dispatcherProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public BillingPreferencesImpl get() {
        // The scope is passed as a LazyValue; only the dispatcher is resolved now.
        final LazyValue scopeLazy = Providers.lazy(this.scopeProvider);
        final CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        return new BillingPreferencesImpl(scopeLazy, coroutineDispatcher);
    }

}
