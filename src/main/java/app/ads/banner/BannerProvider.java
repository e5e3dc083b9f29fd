/*
 * Dagger factory for AdjustableBannerImpl that has the same shape as the plain banner factory. The
 * constructor keeps five sources, and each get() reads all of them afresh. It casts the raw ones
 * to dispatcher, AdsApi, Activity and EnvironmentInfo and builds a new instance from them.
 */
package app.ads.banner;

import ads6.AdsApi;

import android.app.Activity;

import coroutine.ext.ClockProvider;

import com.ixtenix.felis.ads.banner.AdjustableBannerImpl;

import app.activity.init.AdsComponent;

import app.info.EnvironmentInfo;

public final class BannerProvider implements dagger.internal.Factory<AdjustableBannerImpl> {

    public final AdsComponent.ScopeHolder scopeHolder;
    public final AdsComponent.DispatcherProvider dispatcher;
    /**
     * Untyped provider: a value that is not an AdsApi fails only at the cast in get(), with
     * ClassCastException.
     */
    public final dagger.internal.Provider configProvider;
    public final dagger.internal.Provider activityProvider;
    public final AdsComponent.SettingsProvider settingsProvider;

    public BannerProvider(AdsComponent.ScopeHolder scopeHolder, AdsComponent.DispatcherProvider dispatcher, dagger.internal.Provider configProvider, dagger.internal.Provider activityProvider, AdsComponent.SettingsProvider settingsProvider) {
        this.scopeHolder = scopeHolder;
        this.dispatcher = dispatcher;
        this.configProvider = configProvider;
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public AdjustableBannerImpl get() {
        // The clock is read through the scope holder's scope on each call rather than kept as a
        // field, so a replaced scope is picked up.
        ClockProvider coroutineScope = this.scopeHolder.scope.clockProvider();
        kotlinx.coroutines.CoroutineDispatcher dispatchers = (kotlinx.coroutines.CoroutineDispatcher) this.dispatcher.get();
        AdsApi api = (AdsApi) this.configProvider.get();
        Activity activity = (Activity) this.activityProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.settingsProvider.get();
        // Argument order must match the AdjustableBannerImpl constructor: clock, dispatcher, api,
        // activity, environment.
        return new AdjustableBannerImpl(coroutineScope, dispatchers, api, activity, environmentInfo);
    }
}
