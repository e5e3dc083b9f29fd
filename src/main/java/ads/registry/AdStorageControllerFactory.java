/*
 * Each get call fetches a LifecycleObserver from the stored provider and returns a new AdQueueImpl
 * built on it with the boolean argument false, exposed as an AdQueue.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

public final class AdStorageControllerFactory implements dagger.internal.Factory<AdQueue> {
  public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

  public AdStorageControllerFactory(dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  @Override
  public AdQueue get() {
    LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
    return new app.ads.queue.AdQueueImpl(lifecycleObserver, false);
  }
}
