package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

public final class AdUnitResultProcessorFactory implements gp.c_2<AdResultListener> {
  public final gp.e_2<AdQueue> storageControllerProvider;

  public AdUnitResultProcessorFactory(gp.e_2<AdQueue> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  /**
   * Each call returns a new DelegatingAdResultListener around the AdQueue returned for that call.
   */
  @Override
  public AdResultListener get() {
    AdQueue adStorageController = storageControllerProvider.get();
    return new DelegatingAdResultListener(adStorageController);
  }
}
