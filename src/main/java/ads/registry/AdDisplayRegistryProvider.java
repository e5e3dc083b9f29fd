/*
 * Turns an AdQueue into an AdDisplayStrategyProvider: get fetches the queue from the injected
 * provider, then passes it to the AdDisplayRegistryDelegate constructor, so every result is a new
 * delegate object even when the queue is shared.
 */
package ads.registry;

import app.ads.display.AdDisplayStrategyProvider;
import app.ads.queue.AdQueue;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistryDelegate;

public final class AdDisplayRegistryProvider implements dagger.internal.Factory<AdDisplayStrategyProvider> {
  public final dagger.internal.Provider<AdQueue> storageControllerProvider;

  public AdDisplayRegistryProvider(dagger.internal.Provider<AdQueue> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  @Override
  public AdDisplayStrategyProvider get() {
    AdQueue adStorageController = storageControllerProvider.get();
    return new AdDisplayRegistryDelegate(adStorageController);
  }
}
