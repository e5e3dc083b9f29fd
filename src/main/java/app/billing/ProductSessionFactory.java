/*
 * Builds a new PurchaseGuard on each get from a PurchaseNotifier2 resolved at once and a LazyValue
 * over the state provider; the state provider itself is not called here.
 */
package app.billing;

import dagger.internal.Factory;

import inject.Providers;

import javax.inject.Provider;

public final class ProductSessionFactory implements Factory<PurchaseGuard> {
    public final Provider repositoryProvider;
    public final Provider stateProvider;

    public ProductSessionFactory(Provider repositoryProvider, Provider stateProvider) {
        this.repositoryProvider = repositoryProvider;
        this.stateProvider = stateProvider;
    }

    @Override
    public PurchaseGuard get() {
        return new PurchaseGuard(
                (PurchaseNotifier2) this.repositoryProvider.get(),
                Providers.lazy(this.stateProvider));
    }
}
