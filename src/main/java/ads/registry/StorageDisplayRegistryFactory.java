/*
 * Dagger factory that wraps the ad queue from its provider in a new AdDisplayRegistryDelegate and
 * returns it as an AdDisplayStrategyProvider.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class StorageDisplayRegistryFactory implements Factory<AdDisplayStrategyProvider> {

    public final Provider adStorageProvider;

    public StorageDisplayRegistryFactory(Provider adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public final AdDisplayStrategyProvider get() {
        Object adDisplayStorageController = this.adStorageProvider.get();
        // The null check labels this value "adDisplayStorageController", unlike the
        // "adStorageController" label used by the other registry factories. The cast on the next
        // line follows the check, so a wrong type throws ClassCastException there.
        Intrinsics.checkNotNullParameter(adDisplayStorageController, "adDisplayStorageController");
        return new com.ixtenix.inventory.navidad.core.display.AdDisplayRegistryDelegate((AdQueue) adDisplayStorageController);
    }
}
