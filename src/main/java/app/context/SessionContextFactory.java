/*
 * An ads object factory. It gathers ten dependencies and writes them into a fresh
 * GameWallGridAdsImpl before returning it: the activity, lifecycle, config, reporter, two
 * coroutine scopes, main dispatcher, session, connectivity observer and ad provider. The object is
 * returned only after all ten fields are set, so callers of get never see it partly filled.
 * Because the fields are set after construction, code that runs inside the GameWallGridAdsImpl
 * constructor cannot rely on them.
 */
package app.context;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import ads.AdsModule;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import inject.ContextHolder;
import inject.ObjectFactory;
import inject.Provider2;

import app.info.ExtendedEnvironmentInfo;

import ads6.AdsApi;
import ads7.PelsaViaBase;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each get makes a new GameWallGridAdsImpl and fills its inherited PelsaViaBase fields one by
 * one instead of through a constructor.
 */
public final class SessionContextFactory implements ObjectFactory<GameWallGridAdsImpl> {

    public final Provider2 activityProvider;
    public final AdsModule.ConfigProvider configProvider;
    public final AdsModule.StateProvider stateProvider;
    public final AdsModule.StorageProvider storageProvider;
    public final AdsModule.AppInfoProvider appInfoProvider;
    public final ContextHolder lifecycleProvider;
    public final AdsModule.DispatcherProvider dispatcherProvider;
    public final AdsModule.SessionProvider sessionProvider;
    public final AdsModule.ConnectivityProvider connectivityProvider;
    public final Provider2 extrasProvider;

    public SessionContextFactory(Provider2 activityProvider, AdsModule.ConfigProvider configProvider, AdsModule.StateProvider stateProvider, AdsModule.StorageProvider storageProvider, AdsModule.AppInfoProvider appInfoProvider, AdsModule.DispatcherProvider dispatcherProvider, ContextHolder lifecycleProvider, AdsModule.SessionProvider sessionProvider, AdsModule.ConnectivityProvider connectivityProvider, Provider2 extrasProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.stateProvider = stateProvider;
        this.storageProvider = storageProvider;
        this.appInfoProvider = appInfoProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.extrasProvider = extrasProvider;
    }

    @Override
    public GameWallGridAdsImpl get() {
        final GameWallGridAdsImpl ads = new GameWallGridAdsImpl();
        // Writing through a PelsaViaBase reference reaches the inherited fields. Note that the
        // constructor takes dispatcherProvider before lifecycleProvider, the reverse of the field
        // order.
        final PelsaViaBase base = ads;
        base.activity = (Activity) this.activityProvider.get();
        base.config = (Config) this.configProvider.get();
        // stateProvider supplies the reporter as an ExtendedEnvironmentInfo. storageProvider and
        // appInfoProvider are read through their holder for the default and main scopes, not
        // through get.
        base.reporter = (ExtendedEnvironmentInfo) this.stateProvider.get();
        base.defaultScope = this.storageProvider.holder.getDefaultScope();
        base.mainScope = this.appInfoProvider.holder.getMainScope();
        base.mainDispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        // The lifecycle is read straight from the holder's instance field, with no provider call.
        base.lifecycle = (Lifecycle) this.lifecycleProvider.instance;
        base.session = (Session) this.sessionProvider.get();
        base.connectivityObserver = (ConnectivityObserver) this.connectivityProvider.get();
        // extrasProvider supplies the AdsApi ad provider. If any provider returns an unexpected
        // type, its cast throws ClassCastException and the partly filled object is never returned.
        base.adProvider = (AdsApi) this.extrasProvider.get();
        return ads;
    }
}
