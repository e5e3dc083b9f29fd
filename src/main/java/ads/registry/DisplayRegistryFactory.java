/*
 * Dagger factory that builds an AdDisplayRegistryDelegate around the ad queue from its provider
 * and returns it as an AdDisplayStrategyProvider.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayRegistryFactory implements Factory<AdDisplayStrategyProvider> {

    public final Provider adStorageProvider;

    public DisplayRegistryFactory(Provider adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public final AdDisplayStrategyProvider get() {
        Object adStorageController = this.adStorageProvider.get();
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        // The cast comes after the null check, so a null is reported as "adStorageController" and
        // a non-AdQueue value throws ClassCastException here.
        return new com.ixtenix.inventory.navidad.core.display.AdDisplayRegistryDelegate((AdQueue) adStorageController);
    }
}
