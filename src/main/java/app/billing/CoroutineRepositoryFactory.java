/*
 * Builds a new BillingPreferencesImpl on each get, pairing a LazyValue over the scope provider
 * with a CoroutineDispatcher that is resolved at once.
 */
package app.billing;

import app.billing.core.BillingCoreComponent;

import dagger.internal.Factory;

import inject.Providers;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import lazyinit.LazyValue;

public final class CoroutineRepositoryFactory implements Factory<BillingPreferences> {
    public final Provider scopeProvider;
    public final BillingCoreComponent.CoroutineScopeProvider dispatcherProvider;

    public CoroutineRepositoryFactory(Provider scopeProvider, BillingCoreComponent.CoroutineScopeProvider dispatcherProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public BillingPreferences get() {
        final LazyValue scopeLazy = Providers.lazy(this.scopeProvider);
        // The provider typed CoroutineScopeProvider is cast to CoroutineDispatcher, so it must
        // supply a dispatcher; any other type throws ClassCastException here.
        final CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        return new BillingPreferencesImpl(scopeLazy, coroutineDispatcher);
    }

}
