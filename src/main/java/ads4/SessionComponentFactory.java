/*
 * Builds a new SplashAdImpl on every get() call and fills its public fields from the injected
 * providers. Activity, config and reporter come from provider get() calls. The two coroutine
 * scopes are read from each provider's component rather than from get(). The lifecycle comes
 * straight from an InstanceFactory field, followed by session, connectivity observer and ad
 * provider. Nothing is cached, so each call resolves every provider again, and the caller receives
 * the SplashAdImpl typed as PelsaViaBase.
 */
package ads4;

import android.app.Activity;

import androidx.lifecycle.p_2;

import ads.SessionModule;
import ads6.AdsApi;
import ads7.PelsaViaBase;

import app.info.ExtendedEnvironmentInfo;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

public final class SessionComponentFactory implements dagger.internal.Factory {
    public final dagger.internal.Provider activityProvider;

    public final SessionModule.ConfigProvider configProvider;

    public final SessionModule.StoreProvider storeProvider;

    public final SessionModule.DeviceInfoProvider deviceInfoProvider;

    public final SessionModule.LocaleProvider localeProvider;

    public final SessionModule.DispatcherProvider dispatcherProvider;

    /**
     * Holds the lifecycle value; get() reads its field a directly instead of calling a provider
     * method, then casts it to p_2.
     */
    public final dagger.internal.InstanceFactory lifecycleProvider;

    public final SessionModule.SessionProvider sessionProvider;

    public final SessionModule.ConnectivityProvider connectivityProvider;

    public final dagger.internal.Provider extraProvider;

    public SessionComponentFactory(dagger.internal.Provider activityProvider, SessionModule.ConfigProvider configProvider, SessionModule.StoreProvider storeProvider, SessionModule.DeviceInfoProvider deviceInfoProvider, SessionModule.LocaleProvider localeProvider, SessionModule.DispatcherProvider dispatcherProvider, dagger.internal.InstanceFactory lifecycleProvider, SessionModule.SessionProvider sessionProvider, SessionModule.ConnectivityProvider connectivityProvider, dagger.internal.Provider extraProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.localeProvider = localeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.extraProvider = extraProvider;
    }

    @Override
    public Object get() {
        // A new instance is made per call, and its fields are assigned one by one afterwards, so
        // the object is incomplete until get() returns it.
        PelsaViaBase splashAd = new SplashAdImpl();

        splashAd.activity = (Activity)this.activityProvider.get();
        splashAd.config = (Config)this.configProvider.get();
        splashAd.reporter = (ExtendedEnvironmentInfo)this.storeProvider.get();

        // The default and main scopes come from the component held by these two providers, not
        // from their get() methods.
        splashAd.defaultScope = this.deviceInfoProvider.component.getDefaultScope();
        splashAd.mainScope = this.localeProvider.component.getMainScope();
        // The main dispatcher is the only coroutine value taken through a provider get() call and
        // cast.
        splashAd.mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher)this.dispatcherProvider.get();

        splashAd.lifecycle = (p_2)this.lifecycleProvider.a;

        splashAd.session = (Session)this.sessionProvider.get();
        splashAd.connectivityObserver = (ConnectivityObserver)this.connectivityProvider.get();

        // The ad provider is the last field set; callers only see the object once every field,
        // including this one, is filled.
        splashAd.adProvider = (AdsApi)this.extraProvider.get();
        return splashAd;
    }
}
