package app.news;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.engine.EngineMessenger;

import ads7.AdsApi;

import dranenia.BillingProvider;
import dranenia.ConnectivityObserverProvider;
import dranenia.MainScopeProvider;

import kotlinx.coroutines.CoroutineScope;

import inject.Provider;
import inject.Provider2;

/**
 * Creates a fresh `PromoNewsBindingImpl` on every get call. It combines three injected providers
 * with the app-wide billing, connectivity observer and main coroutine scope singletons.
 */
public final class PurchaseManagerFactory implements Provider<PromoNewsBindingImpl> {
    public final Provider2 adsProvider;
    public final Provider2 modelsProvider;
    public final Provider2 trackerProvider;

    public PurchaseManagerFactory(Provider2 modelsProvider, Provider2 adsProvider, Provider2 trackerProvider) {
        this.modelsProvider = modelsProvider;
        this.adsProvider = adsProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public final PromoNewsBindingImpl get() {
        // The field names do not match what they supply. `modelsProvider` yields the
        // `EngineMessenger`, `adsProvider` yields the `NewsBinding` and `trackerProvider` yields
        // the `AdsApi`, so the constructor order decides the wiring.
        return new PromoNewsBindingImpl((EngineMessenger) this.modelsProvider.get(), (NewsBinding) this.adsProvider.get(), (AdsApi) this.trackerProvider.get(), (Billing) BillingProvider.SingletonHolder.INSTANCE.get(), (ConnectivityObserver) ConnectivityObserverProvider.SingletonHolder.INSTANCE.get(), (CoroutineScope) MainScopeProvider.SingletonHolder.INSTANCE.get());
    }
}
