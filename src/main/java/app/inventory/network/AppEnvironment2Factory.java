/*
 * Dagger factory for the ads environment. It keeps three typed providers and resolves all of them
 * on each get(), so every call builds a new AppEnvironment2.
 */
package app.inventory.network;

import ads6.O7AdsSettings;
import app.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.InstalledAppsProvider;

/** The ads environment (AppEnvironment2) from the environment info, installed apps and ads settings. */
public final class AppEnvironment2Factory implements dagger.internal.Factory<AppEnvironment2> {
    public final dagger.internal.Provider<EnvironmentInfo> environmentInfoProvider;
    public final dagger.internal.Provider<InstalledAppsProvider> installedAppsProvider;
    public final dagger.internal.Provider<O7AdsSettings> settingsProvider;

    public AppEnvironment2Factory(dagger.internal.Provider<EnvironmentInfo> environmentInfoProvider,
            dagger.internal.Provider<InstalledAppsProvider> installedAppsProvider,
            dagger.internal.Provider<O7AdsSettings> settingsProvider) {
        this.environmentInfoProvider = environmentInfoProvider;
        this.installedAppsProvider = installedAppsProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public AppEnvironment2 get() {
        // The provider results are typed, so no casts are needed. The argument order (environment
        // info, installed apps, settings) must match AppEnvironment2's constructor.
        return new AppEnvironment2(environmentInfoProvider.get(), installedAppsProvider.get(), settingsProvider.get());
    }
}
