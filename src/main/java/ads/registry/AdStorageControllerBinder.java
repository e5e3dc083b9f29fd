package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

public final class AdStorageControllerBinder implements gp.c_2<AdQueue> {
  public final gp.e_2<LifecycleObserver> lifecycleObserverProvider;

  public AdStorageControllerBinder(gp.e_2<LifecycleObserver> lifecycleObserverProvider) {
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  /**
   * Each call looks up the observer once and returns whatever the call below builds from it.
   */
  @Override
  public AdQueue get() {
    LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
    // The same observer is passed first and third, around the "lifecycleObserver" literal; the
    // trailing flag is false.
    return androidx.activity.b_2.g(lifecycleObserver, "lifecycleObserver", lifecycleObserver, false);
  }
}
