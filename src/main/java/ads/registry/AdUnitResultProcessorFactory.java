/*
 * Provides the AdResultListener binding by wrapping the AdQueue from the stored provider in a new
 * DelegatingAdResultListener on each get call; the queue is fetched per call, not held by the
 * factory.
 */
package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

public final class AdUnitResultProcessorFactory implements dagger.internal.Factory<AdResultListener> {
  public final dagger.internal.Provider<AdQueue> storageControllerProvider;

  public AdUnitResultProcessorFactory(dagger.internal.Provider<AdQueue> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  @Override
  public AdResultListener get() {
    AdQueue adStorageController = storageControllerProvider.get();
    return new DelegatingAdResultListener(adStorageController);
  }
}
