package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

public final class AdStorageControllerCreator implements gp.c_2<AdQueue> {
  public final gp.e_2<LifecycleObserver> lifecycleObserverProvider;

  public AdStorageControllerCreator(gp.e_2<LifecycleObserver> lifecycleObserverProvider) {
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  /**
   * Each call looks up the observer once and returns whatever the call below builds from it.
   */
  @Override
  public AdQueue get() {
    LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
    // Unlike the other AdQueue factories in this package, which pass false, this one passes true
    // as the trailing flag.
    return androidx.activity.b_2.g(lifecycleObserver, "lifecycleObserver", lifecycleObserver, true);
  }
}
