/*
 * Dagger factory that builds a NavidAdDisplayStrategyFactory and gives it the ad queue from its
 * provider. The queue is assigned to the adManager field after construction, not passed to the
 * constructor, and the object is returned as an AdDisplayStrategyProvider.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import app.ads4.NavidAdDisplayStrategyFactory;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageRegistryFactory implements Factory<AdDisplayStrategyProvider> {

    public final Provider adStorageProvider;

    public AdStorageRegistryFactory(Provider adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public final AdDisplayStrategyProvider get() {
        Object adStorageController = this.adStorageProvider.get();
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        NavidAdDisplayStrategyFactory navidAdDisplayStrategyProvider = new NavidAdDisplayStrategyFactory();
        // The cast runs after the null check, so a null is reported by name and a value that is
        // not an AdQueue throws ClassCastException at this assignment.
        navidAdDisplayStrategyProvider.adManager = (AdQueue) adStorageController;
        return navidAdDisplayStrategyProvider;
    }
}
