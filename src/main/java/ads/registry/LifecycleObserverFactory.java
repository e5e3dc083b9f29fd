package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

/** A new ad queue over the shared lifecycle observer, without preloading, per get(). */
public final class LifecycleObserverFactory implements dagger.internal.Factory<AdQueue> {
  public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

  public LifecycleObserverFactory(dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  @Override
  public AdQueue get() {
    return new app.ads.queue.AdQueueImpl(lifecycleObserverProvider.get(), false);
  }
}
