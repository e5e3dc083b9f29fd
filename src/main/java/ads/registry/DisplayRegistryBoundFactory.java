/*
 * Dagger factory that, on each get(), wraps the provided ad queue in a new
 * AdDisplayRegistryDelegate typed as an AdDisplayStrategyProvider.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayRegistryBoundFactory implements Factory<AdDisplayStrategyProvider> {

    public final Provider adStorageProvider;

    public DisplayRegistryBoundFactory(Provider adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public final AdDisplayStrategyProvider get() {
        Object adStorageController = this.adStorageProvider.get();
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        // The value is kept as Object until this cast, which follows the null check, so a wrong
        // type throws ClassCastException only at this point.
        return new com.ixtenix.inventory.navidad.core.display.AdDisplayRegistryDelegate((AdQueue) adStorageController);
    }
}
