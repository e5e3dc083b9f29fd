/*
 * Dagger factory that wraps the ad queue from its provider in a new AdDisplayRegistryDelegate and
 * exposes it as an AdDisplayStrategyProvider.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayRegistryAltFactory implements Factory<AdDisplayStrategyProvider> {

    public final Provider adStorageProvider;

    public DisplayRegistryAltFactory(Provider adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public final AdDisplayStrategyProvider get() {
        Object adStorageController = this.adStorageProvider.get();
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        // The null check precedes the cast, so null is reported by name and a value that is not an
        // AdQueue throws ClassCastException here.
        return new com.ixtenix.inventory.navidad.core.display.AdDisplayRegistryDelegate((AdQueue) adStorageController);
    }
}
