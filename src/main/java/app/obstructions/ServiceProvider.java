/*
 * Builds a new CutoutObstructionsProvider on every get(). It wraps the network service read from
 * the container's source at call time.
 */
package app.obstructions;

import app.info.ExtendedEnvironmentInfo;
import app.supply.SwitchSupplier;

import inject.Provider;

public final class ServiceProvider implements Provider<CutoutObstructionsProvider> {
    public final SwitchSupplier container;

    public ServiceProvider(SwitchSupplier container) {
        this.container = container;
    }

    @Override
    public CutoutObstructionsProvider get() {
        ExtendedEnvironmentInfo networkService = this.container.source.getNetworkService();
        return new CutoutObstructionsProvider(networkService);
    }
}
