package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

/**
 * Derives an AdQueue from the lifecycle observer on each call. The result is cast, so any other
 * type throws ClassCastException.
 */
public final class LifecycleAdProvider implements gp.c_2<AdQueue> {
    public final gp.e_2<LifecycleObserver> lifecycleObserverProvider;

    public LifecycleAdProvider(gp.e_2<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public AdQueue get() {
        LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
        return (AdQueue) androidx.activity.b_2.g(
                lifecycleObserver, "lifecycleObserver", lifecycleObserver, false);
    }
}
