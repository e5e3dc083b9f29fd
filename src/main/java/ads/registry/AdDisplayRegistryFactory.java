/*
 * Each get call builds a new AdDisplayRegistryDelegate from the AdQueue that the stored provider
 * returns at that moment, exposing it as an AdDisplayStrategyProvider; the factory itself holds
 * only that one provider reference.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistryDelegate;

public final class AdDisplayRegistryFactory implements dagger.internal.Factory<AdDisplayStrategyProvider> {
  public final dagger.internal.Provider<AdQueue> storageControllerProvider;

  public AdDisplayRegistryFactory(dagger.internal.Provider<AdQueue> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  @Override
  public AdDisplayStrategyProvider get() {
    AdQueue adStorageController = storageControllerProvider.get();
    return new AdDisplayRegistryDelegate(adStorageController);
  }
}
