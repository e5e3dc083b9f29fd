package app.news;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.engine.EngineMessenger;

import ads7.AdsApi;

import dranenia.BillingProvider;
import dranenia.ConnectivityObserverProvider;
import dranenia.MainScopeProvider;

import hq.a0_2;

import gp.c_2;
import gp.e_2;

public final class PurchaseManagerFactory implements c_2 {
    public final e_2 adsProvider;
    public final e_2 modelsProvider;
    public final e_2 trackerProvider;

    public PurchaseManagerFactory(e_2 modelsProvider, e_2 adsProvider, e_2 trackerProvider) {
        this.modelsProvider = modelsProvider;
        this.adsProvider = adsProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public final Object get() {
        // Builds a new PromoNewsBindingImpl on each call. The three injected providers fill the
        // first three arguments by position. Billing, connectivity and the main scope come from
        // shared singleton holders.
        return new PromoNewsBindingImpl((EngineMessenger) this.modelsProvider.get(), (NewsBinding) this.adsProvider.get(), (AdsApi) this.trackerProvider.get(), (Billing) BillingProvider.SingletonHolder.INSTANCE.get(), (ConnectivityObserver) ConnectivityObserverProvider.SingletonHolder.INSTANCE.get(), (a0_2) MainScopeProvider.SingletonHolder.INSTANCE.get());
    }
}
