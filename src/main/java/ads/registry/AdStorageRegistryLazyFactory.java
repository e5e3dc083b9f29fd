/*
 * Dagger factory producing an AdDisplayStrategyProvider. Each get() creates a
 * NavidAdDisplayStrategyFactory and then sets its adManager field to the ad queue from the
 * provider, rather than passing the queue through the constructor.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import app.ads4.NavidAdDisplayStrategyFactory;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageRegistryLazyFactory implements Factory<AdDisplayStrategyProvider> {
    public final Provider adStorageProvider;

    public AdStorageRegistryLazyFactory(Provider adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public final AdDisplayStrategyProvider get() {
        Object adStorageController = this.adStorageProvider.get();
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        NavidAdDisplayStrategyFactory navidAdDisplayStrategyProvider = new NavidAdDisplayStrategyFactory();
        // The null check comes before this cast, so null fails with the parameter name
        // "adStorageController" and a non-AdQueue value throws ClassCastException here.
        navidAdDisplayStrategyProvider.adManager = (AdQueue) adStorageController;
        return navidAdDisplayStrategyProvider;
    }
}
