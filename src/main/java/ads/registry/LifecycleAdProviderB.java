package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

/**
 * Derives an AdQueue from the lifecycle observer on each call and casts the result to AdQueue.
 */
public final class LifecycleAdProviderB implements gp.c_2<AdQueue> {
    public final gp.e_2<LifecycleObserver> lifecycleObserverProvider;

    public LifecycleAdProviderB(gp.e_2<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public AdQueue get() {
        final LifecycleObserver alfaObserver = lifecycleObserverProvider.get();
        return (AdQueue) androidx.activity.b_2.g(alfaObserver, "lifecycleObserver", alfaObserver, false);
    }
}
