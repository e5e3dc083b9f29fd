/*
 * Dagger factory that creates a new BannerImpl on every get() call. The constructor only stores
 * the five sources. get() takes the clock from the scope holder's scope and one value from each of
 * the other four sources, casting the untyped ones. It then passes all five to the BannerImpl
 * constructor in a fixed order.
 */
package app.ads.banner;

import ads6.AdsApi;

import android.app.Activity;

import coroutine.ext.ClockProvider;

import com.ixtenix.felis.ads.banner.BannerImpl;

import app.activity.init.AdsComponent;

import app.info.EnvironmentInfo;

public final class AltBannerProvider implements dagger.internal.Factory<BannerImpl> {

    public final AdsComponent.ScopeHolder scopeHolder;
    public final AdsComponent.DispatcherProvider dispatcher;
    /**
     * Raw provider, so get() must cast its result to AdsApi. A provider of another type fails with
     * ClassCastException only when get() runs, not when the factory is built.
     */
    public final dagger.internal.Provider configProvider;
    public final dagger.internal.Provider activityProvider;
    public final AdsComponent.SettingsProvider settingsProvider;

    public AltBannerProvider(AdsComponent.ScopeHolder scopeHolder, AdsComponent.DispatcherProvider dispatcher, dagger.internal.Provider configProvider, dagger.internal.Provider activityProvider, AdsComponent.SettingsProvider settingsProvider) {
        this.scopeHolder = scopeHolder;
        this.dispatcher = dispatcher;
        this.configProvider = configProvider;
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public BannerImpl get() {
        ClockProvider coroutineScope = this.scopeHolder.scope.clockProvider();
        kotlinx.coroutines.CoroutineDispatcher dispatchers = (kotlinx.coroutines.CoroutineDispatcher) this.dispatcher.get();
        AdsApi api = (AdsApi) this.configProvider.get();
        Activity activity = (Activity) this.activityProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.settingsProvider.get();
        // Nothing is cached here, so two calls give two separate banners; any sharing must come
        // from whatever wraps this factory.
        return new BannerImpl(coroutineScope, dispatchers, api, activity, environmentInfo);
    }
}
