/*
 * Provider that creates a new `PromoNewsManager` on every get call. It combines four injected
 * holders with three app-wide singletons, namely config, main scope and lifecycle provider. The
 * order of the constructor arguments must match the `PromoNewsManager` constructor.
 */
package app.news;

import androidx.fragment.app.p_2;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.promo.PromoNewsManager;
import com.ixtenix.felis.core.config.Config;

import app.engine.EngineMessenger;

import app.factory.LifecycleProvider;

import ads7.AdsApi;

import dranenia.AgentProvider;
import dranenia.ConfigProvider2;
import dranenia.MainScopeProvider;

import hq.a0_2;

import gp.c_2;
import gp.d_2;
import gp.e_2;

public final class PromoNewsManagerFactory implements c_2 {
    public final e_2 adsProvider;
    public final e_2 engineHolder;
    public final d_2 fragmentHolder;
    public final d_2 modelsProvider;

    public PromoNewsManagerFactory(d_2 fragmentHolder, e_2 engineHolder, d_2 modelsProvider, e_2 adsProvider) {
        this.fragmentHolder = fragmentHolder;
        this.engineHolder = engineHolder;
        this.modelsProvider = modelsProvider;
        this.adsProvider = adsProvider;
    }

    @Override
    public final Object get() {
        // The fragment host and the engine binding are read straight from each holder's field `a`.
        // The messenger and the ads API come from get calls instead.
        p_2 fragmentHost = (p_2) this.fragmentHolder.a;
        return new PromoNewsManager(fragmentHost, (EngineMessenger) this.engineHolder.get(), (EngineBinding) this.modelsProvider.a, (Config) ConfigProvider2.SingletonHolder.INSTANCE.get(), (AdsApi) this.adsProvider.get(), (a0_2) MainScopeProvider.SingletonHolder.INSTANCE.get(), (LifecycleProvider) AgentProvider.SingletonHolder.INSTANCE.get());
    }
}
