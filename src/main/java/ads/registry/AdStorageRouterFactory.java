package ads.registry;

import app.ads.queue.AdQueue;
import app.banner.BannerStateHandler;

public final class AdStorageRouterFactory implements gp.c_2<BannerStateHandler> {
  public final gp.e_2<AdQueue> storageControllerProvider;

  public AdStorageRouterFactory(gp.e_2<AdQueue> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  /**
   * Each call returns a new BannerStateHandler around the AdQueue returned for that call.
   */
  @Override
  public BannerStateHandler get() {
    AdQueue adStorageController = storageControllerProvider.get();
    return new BannerStateHandler(adStorageController);
  }
}
