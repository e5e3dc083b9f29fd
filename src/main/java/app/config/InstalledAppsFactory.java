/*
 * Builds a RemoteConfigInstalledApps from an installed-apps source and a dispatcher, creating a
 * new one per get(). ComplianceConfigFactory calls it each time it assembles a post body.
 */
package app.config;

import app.info.ComplianceProvider;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class InstalledAppsFactory implements dagger.internal.Factory<RemoteConfigInstalledApps> {
    public final ComplianceProvider installedAppsProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public InstalledAppsFactory(ComplianceProvider installedAppsProvider, dagger.internal.Provider dispatcherProvider) {
        this.installedAppsProvider = installedAppsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public RemoteConfigInstalledApps get() {
        // The field is typed ComplianceProvider, but what its get() returns must be an
        // InstalledAppsProvider, or this cast throws ClassCastException.
        InstalledAppsProvider installedAppsServer = (InstalledAppsProvider) this.installedAppsProvider.get();
        CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        return new RemoteConfigInstalledApps(installedAppsServer, ioDispatcher);
    }
}
