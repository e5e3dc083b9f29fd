package ads.registry;

import ads.lifecycle.LifecycleObserver;
import ads.presenter.AppServiceBundle;
import app.ads.queue.AdQueue;

/**
 * The TTFTV MREC queue: a new ad queue over the shared lifecycle observer, without preloading,
 * per get(). The app services are taken as AdComponent passes them; the queue needs none.
 */
public final class LifecycleRewardedFactory implements dagger.internal.Factory<AdQueue> {
  public final dagger.internal.Provider<AppServiceBundle> appServicesProvider;
  public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

  public LifecycleRewardedFactory(dagger.internal.Provider<AppServiceBundle> appServicesProvider,
      dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.appServicesProvider = appServicesProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  @Override
  public AdQueue get() {
    return new app.ads.queue.AdQueueImpl(lifecycleObserverProvider.get(), false);
  }
}
