/*
 * Builds a new FelisInventoryBinding on every get call from injected parts. Most dependencies come
 * from providers resolved at call time, and the activity and context are read from holders at that
 * moment. Four services come from singleton holders instead of constructor arguments. Nothing is
 * cached, so each get returns a separate binding with freshly requested dependencies.
 */
package app.interstitial;

import ads7.AdsApi;
import android.content.Context;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import app.analytics3.AnalyticsTracker;
import app.ads.api.AdProvider;
import app.engine.EngineMessenger;
import app.networking.JsonSerializer;
import app.service.factory.AppStateMetadataTracker;
import dranenia.ActivityPresenterProvider;
import dranenia.AuthTokenProvider;
import dranenia.ComponentProvider;
import dranenia.ConfigProvider2;
import dranenia.SharedServiceProvider;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import com.ixtenix.felis.core.config.Config;
import inject.ContextHolder;
import inject.Provider;
import inject.Provider2;
import largescreen.LargeScreenView;

public final class PresenterProvider implements Provider<FelisInventoryBinding> {
    /**
     * Its value is read on each get and cast to FragmentActivity, so by then it must hold an
     * activity and not just a plain context.
     */
    public final ContextHolder activityHolder;
    public final Provider2 adFactoryProvider;
    public final Provider2 adsProvider;
    public final Provider2 billingProvider;
    public final ContextHolder contextHolder;
    public final Provider2 ixbeVanProvider;
    public final Provider2 engineMessengerProvider;
    public final ActivityPresenterProvider largeScreenViewProvider;
    public final Provider2 layoutProvider;
    public final Provider2 loadingScreenProvider;
    public final Provider2 promoNewsProvider;

    /**
     * The parameters come in a different order from the fields. Most of them share the type
     * Provider2, so a caller passing them in the wrong order is not caught by the types.
     */
    public PresenterProvider(ContextHolder activityHolder, Provider2 adsProvider, Provider2 layoutProvider, Provider2 engineMessengerProvider, Provider2 billingProvider, Provider2 adFactoryProvider, ContextHolder contextHolder, Provider2 promoNewsProvider, Provider2 ixbeVanProvider, Provider2 loadingScreenProvider, ActivityPresenterProvider largeScreenViewProvider) {
        this.activityHolder = activityHolder;
        this.adsProvider = adsProvider;
        this.layoutProvider = layoutProvider;
        this.engineMessengerProvider = engineMessengerProvider;
        this.billingProvider = billingProvider;
        this.adFactoryProvider = adFactoryProvider;
        this.contextHolder = contextHolder;
        this.promoNewsProvider = promoNewsProvider;
        this.ixbeVanProvider = ixbeVanProvider;
        this.loadingScreenProvider = loadingScreenProvider;
        this.largeScreenViewProvider = largeScreenViewProvider;
    }

    @Override
    public Object get() {
        // Each cast must match what its source yields, or get throws ClassCastException.
        // ixbeVanProvider alone is passed unresolved, leaving it to the binding to call. The
        // config, analytics tracker, app state tracker and JSON serializer come from singleton
        // holders.
        return new FelisInventoryBinding((FragmentActivity) this.activityHolder.value, (AdsApi) this.adsProvider.get(), (RelativeLayout) this.layoutProvider.get(), (Config) ConfigProvider2.SingletonHolder.INSTANCE.get(), (EngineMessenger) this.engineMessengerProvider.get(), (BillingBinding) this.billingProvider.get(), (AnalyticsTracker) SharedServiceProvider.SingletonHolder.INSTANCE.get(), (AppStateMetadataTracker) ComponentProvider.SingletonHolder.INSTANCE.get(), (AdProvider) this.adFactoryProvider.get(), (Context) this.contextHolder.value, (InventoryBinding.PromoNewsBinding) this.promoNewsProvider.get(), this.ixbeVanProvider, (JsonSerializer) AuthTokenProvider.SingletonHolder.INSTANCE.get(), (LoadingScreenBinding) this.loadingScreenProvider.get(), (LargeScreenView) this.largeScreenViewProvider.get());
    }
}
