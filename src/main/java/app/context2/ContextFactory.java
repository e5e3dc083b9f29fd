/*
 * A Dagger factory that builds a TalbeVioImpl and fills its ten fields directly from its
 * providers. Most values come from each provider's get(). The two coroutine scopes are instead
 * read by calling methods on each provider's component, and the lifecycle is read from a field of
 * an InstanceFactory. Each value is cast to the type of its field, so a provider bound to the
 * wrong type fails with ClassCastException when get() runs.
 */
package app.context2;

import android.app.Activity;


import ads.AdsComponent;
import ads6.AdsApi;
import app.info.ExtendedEnvironmentInfo;
import newsbase.ManualNewsBase;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;


/**
 * Builds a new TalbeVioImpl on every get() call and asks each provider again, so no instance is
 * shared between calls.
 */
public final class ContextFactory implements dagger.internal.Factory<TalbeVioImpl> {
    public final dagger.internal.Provider activityProvider;

    public final AdsComponent.ConfigProvider configProvider;

    /**
     * Supplies the ExtendedEnvironmentInfo that is assigned to the reporter field.
     */
    public final AdsComponent.EnvironmentInfoProvider storeProvider;

    /**
     * get() calls defaultScope() on this provider's component instead of calling get().
     */
    public final AdsComponent.DefaultScopeProvider lifecycleProvider;

    /**
     * get() calls mainScope() on this provider's component to fill the mainScope field.
     */
    public final AdsComponent.MainScopeProvider deviceProvider;

    public final AdsComponent.DispatcherProvider dispatcherProvider;

    /**
     * get() reads a stored value from this factory's field and casts it to Lifecycle, without
     * calling get().
     */
    public final dagger.internal.InstanceFactory lifecycleOwnerProvider;

    public final AdsComponent.SessionProvider sessionProvider;

    public final AdsComponent.ConnectivityObserverProvider connectivityProvider;

    /**
     * Supplies the AdsApi that is assigned to the adProvider field.
     */
    public final dagger.internal.Provider tokenProvider;

    public ContextFactory(dagger.internal.Provider activityProvider, AdsComponent.ConfigProvider configProvider, AdsComponent.EnvironmentInfoProvider storeProvider, AdsComponent.DefaultScopeProvider lifecycleProvider, AdsComponent.MainScopeProvider deviceProvider, AdsComponent.DispatcherProvider dispatcherProvider, dagger.internal.InstanceFactory lifecycleOwnerProvider, AdsComponent.SessionProvider sessionProvider, AdsComponent.ConnectivityObserverProvider connectivityProvider, dagger.internal.Provider tokenProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.deviceProvider = deviceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public TalbeVioImpl get() {
        // The object is created as a TalbeVioImpl, so the cast on return always succeeds.
        ManualNewsBase instance = new TalbeVioImpl();
        instance.activity = (Activity)this.activityProvider.get();
        instance.config = (Config) this.configProvider.get();
        instance.reporter = (ExtendedEnvironmentInfo)this.storeProvider.get();
        instance.defaultScope = this.lifecycleProvider.component.defaultScope();
        instance.mainScope = this.deviceProvider.component.mainScope();
        // The dispatcher provider's value is cast to CoroutineDispatcher, so it must supply a
        // dispatcher and not just any coroutine context.
        instance.mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher)this.dispatcherProvider.get();
        instance.lifecycle = (androidx.lifecycle.Lifecycle)this.lifecycleOwnerProvider.a;
        instance.session = (Session) this.sessionProvider.get();
        instance.connectivityObserver = (ConnectivityObserver) this.connectivityProvider.get();
        instance.adProvider = (AdsApi)this.tokenProvider.get();
        return (TalbeVioImpl) instance;
    }
}
