package app.config;

import android.content.Context;

import app.analytics3.AnalyticsTracker;
import app.info.EnvironmentInfo;
import app.provider.CountryManager;
import app.providers.EnvironmentInfoProvider;
import app.providers.WdConfigProvider;

import zenvario.ZenvaRio2;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a new RemoteConfigPostBody on every get(). All nine dependencies are resolved before the
 * constructor runs.
 */
public final class ComplianceConfigFactory implements gp.c_2<RemoteConfigPostBody> {
    public final gp.d_2 contextProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final gp.a_2 configFactory;
    public final gp.a_2 countryManagerFactory;
    public final InstalledAppsFactory installedAppsFactory;
    public final gp.a_2 analyticsFactory;
    public final gp.e_2 complianceProvider;
    public final gp.e_2 dispatcherProvider;

    public ComplianceConfigFactory(gp.d_2 contextProvider, EnvironmentInfoProvider environmentInfoProvider, gp.a_2 configFactory, gp.a_2 countryManagerFactory, InstalledAppsFactory installedAppsFactory, gp.a_2 analyticsFactory, gp.e_2 complianceProvider, gp.e_2 dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.configFactory = configFactory;
        this.countryManagerFactory = countryManagerFactory;
        this.installedAppsFactory = installedAppsFactory;
        this.analyticsFactory = analyticsFactory;
        this.complianceProvider = complianceProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public RemoteConfigPostBody get() {
        // Unlike the other inputs, the context is read from field a rather than fetched with
        // get().
        Context context = (Context) this.contextProvider.a;
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.environmentInfoProvider.get();
        Config config = (Config) this.configFactory.get();
        CountryManager countryManager = (CountryManager) this.countryManagerFactory.get();
        RemoteConfigInstalledApps installedApps = (RemoteConfigInstalledApps) this.installedAppsFactory.get();
        AnalyticsTracker analytics = (AnalyticsTracker) this.analyticsFactory.get();
        Compliance compliance = (Compliance) this.complianceProvider.get();
        // ZenvaRio2 comes from the WdConfigProvider singleton holder, not a constructor
        // field, so it cannot be swapped by passing a different provider.
        ZenvaRio2 zenvaRio = (ZenvaRio2) WdConfigProvider.SingletonHolder.INSTANCE.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        // Unlike ManagerFactory, no dependency here goes through gp.b_2.b. Every one is resolved
        // with get() before the body is built.
        return new RemoteConfigPostBody(context, environmentInfo, config, countryManager, installedApps, analytics, compliance, zenvaRio, dispatcher);
    }
}
