/*
 * Dagger factory that returns a new AdDisplayRegistryDelegate, typed as an
 * AdDisplayStrategyProvider, that wraps the ad queue supplied by its provider.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayRegistryNamedFactory implements Factory<AdDisplayStrategyProvider> {

    public final Provider adStorageProvider;

    public DisplayRegistryNamedFactory(Provider adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public final AdDisplayStrategyProvider get() {
        Object adStorageController = this.adStorageProvider.get();
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        // A null is rejected by the check above before this cast, and a value that is not an
        // AdQueue fails here with ClassCastException.
        return new com.ixtenix.inventory.navidad.core.display.AdDisplayRegistryDelegate((AdQueue) adStorageController);
    }
}
