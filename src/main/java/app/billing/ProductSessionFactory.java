package app.billing;

import inject.ObjectFactory;
import inject.Provider2;
import inject.Providers;

public final class ProductSessionFactory implements ObjectFactory<PurchaseGuard> {
    public final Provider2 repositoryProvider;
    public final Provider2 stateProvider;

    public ProductSessionFactory(Provider2 repositoryProvider, Provider2 stateProvider) {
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
