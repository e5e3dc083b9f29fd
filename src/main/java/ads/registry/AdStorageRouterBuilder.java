/*
 * Supplies a BannerStateHandler: each get call pulls an AdQueue from the stored provider and
 * passes it to a new handler's constructor, keeping no other state.
 */
package ads.registry;

import app.ads.queue.AdQueue;
import app.banner.BannerStateHandler;

public final class AdStorageRouterBuilder implements dagger.internal.Factory<BannerStateHandler> {
  public final dagger.internal.Provider<AdQueue> storageControllerProvider;

  public AdStorageRouterBuilder(dagger.internal.Provider<AdQueue> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  @Override
  public BannerStateHandler get() {
    AdQueue adStorageController = storageControllerProvider.get();
    return new BannerStateHandler(adStorageController);
  }
}
