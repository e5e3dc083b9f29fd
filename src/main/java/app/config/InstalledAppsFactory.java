package app.config;

import app.info.ComplianceProvider;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a new RemoteConfigInstalledApps per call. The field typed ComplianceProvider must return
 * an InstalledAppsProvider, or the cast fails.
 */
public final class InstalledAppsFactory implements gp.c_2<RemoteConfigInstalledApps> {
    public final ComplianceProvider installedAppsProvider;
    public final gp.e_2 dispatcherProvider;

    public InstalledAppsFactory(ComplianceProvider installedAppsProvider, gp.e_2 dispatcherProvider) {
        this.installedAppsProvider = installedAppsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public RemoteConfigInstalledApps get() {
        InstalledAppsProvider installedAppsServer = (InstalledAppsProvider) this.installedAppsProvider.get();
        CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        return new RemoteConfigInstalledApps(installedAppsServer, ioDispatcher);
    }
}
