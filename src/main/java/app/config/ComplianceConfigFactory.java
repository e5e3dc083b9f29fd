/*
 * Assembles the RemoteConfigPostBody that ManagerFactory hands to RemoteConfigNetwork inside a
 * dagger.Lazy, so this get() runs only when that lazy value is first read. It gathers nine
 * collaborators, eight from its constructor fields and one from the ZenvaRioProvider holder, and
 * passes them by position to the body's constructor. Every call resolves all of them again and
 * returns a new body, and nothing is cached at this level.
 */
package app.config;

import android.content.Context;

import app.analytics3.AnalyticsTracker;
import app.info.EnvironmentInfo;
import app.provider.CountryManager;
import app.providers.EnvironmentInfoProvider;
import app.providers.ZenvaRioProvider;

import zenvario.ZenvaRio2;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComplianceConfigFactory implements dagger.internal.Factory<RemoteConfigPostBody> {
    public final dagger.internal.Provider contextProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final dagger.internal.DelegateFactory configFactory;
    public final dagger.internal.DelegateFactory countryManagerFactory;
    /**
     * Held as the concrete factory rather than a generic provider, and its get() builds a new
     * RemoteConfigInstalledApps on every call, so each post body gets its own instance.
     */
    public final InstalledAppsFactory installedAppsFactory;
    public final dagger.internal.DelegateFactory analyticsFactory;
    public final dagger.internal.Provider complianceProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public ComplianceConfigFactory(dagger.internal.Provider contextProvider, EnvironmentInfoProvider environmentInfoProvider, dagger.internal.DelegateFactory configFactory, dagger.internal.DelegateFactory countryManagerFactory, InstalledAppsFactory installedAppsFactory, dagger.internal.DelegateFactory analyticsFactory, dagger.internal.Provider complianceProvider, dagger.internal.Provider dispatcherProvider) {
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
        // Each cast throws ClassCastException if a provider yields the wrong type. The lookups run
        // in constructor-argument order, so an earlier failure means the later providers are never
        // called.
        Context context = (Context) this.contextProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.environmentInfoProvider.get();
        Config config = (Config) this.configFactory.get();
        CountryManager countryManager = (CountryManager) this.countryManagerFactory.get();
        RemoteConfigInstalledApps installedApps = (RemoteConfigInstalledApps) this.installedAppsFactory.get();
        AnalyticsTracker analytics = (AnalyticsTracker) this.analyticsFactory.get();
        Compliance compliance = (Compliance) this.complianceProvider.get();
        // ZenvaRio2 comes from the ZenvaRioProvider singleton holder, not a constructor
        // field, so it cannot be swapped by passing a different provider.
        ZenvaRio2 zenvaRio = (ZenvaRio2) ZenvaRioProvider.InstanceHolder.INSTANCE.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        // Unlike ManagerFactory, no dependency here goes through dagger.internal.DoubleCheck.lazy. Every one is resolved
        // with get() before the body is built.
        return new RemoteConfigPostBody(context, environmentInfo, config, countryManager, installedApps, analytics, compliance, zenvaRio, dispatcher);
    }
}
