/*
 * Builds a MediumRectangleImpl from four sources on every get() call and caches nothing, so each
 * call asks every source again and returns a new instance. The first argument comes from the held
 * component's getClock(). The others come from Providers cast to CoroutineDispatcher, AdsApi and
 * Activity, so a provider that yields another type throws ClassCastException.
 */
package ads.mrec;

import android.app.Activity;

import ads.AdsModule;

import ads6.AdsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ActivityScopedFactory implements Factory<MediumRectangleImpl> {
    public final AdsModule.ComponentHolder componentProvider;
    public final AdsModule.ScopeProvider scopeProvider;
    public final Provider settingsProvider;
    public final Provider activityProvider;

    public ActivityScopedFactory(AdsModule.ComponentHolder componentHolder, AdsModule.ScopeProvider scopeProvider, Provider settingsProvider, Provider activityProvider) {
        this.componentProvider = componentHolder;
        this.scopeProvider = scopeProvider;
        this.settingsProvider = settingsProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public MediumRectangleImpl get() {
        // Reads through the holder's component field directly rather than through a Provider
        // get().
        mq.c_2 componentProvider = this.componentProvider.component.getClock();
        CoroutineDispatcher scopeProvider = (CoroutineDispatcher) this.scopeProvider.get();
        AdsApi settingsProvider = (AdsApi) this.settingsProvider.get();
        Activity activityProvider = (Activity) this.activityProvider.get();
        return new MediumRectangleImpl(componentProvider, scopeProvider, settingsProvider, activityProvider);
    }
}
