/*
 * Produces an AdQueue by handing the provider's LifecycleObserver to a new AdQueueImpl with the
 * flag true, the only AdQueue factory in this package that passes true rather than false.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

public final class AdStorageControllerCreator implements dagger.internal.Factory<AdQueue> {
  public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

  public AdStorageControllerCreator(dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  @Override
  public AdQueue get() {
    LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
    return new app.ads.queue.AdQueueImpl(lifecycleObserver, true);
  }
}
