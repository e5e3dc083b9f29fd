/*
 * Builds an AdQueueImpl around the shared LifecycleObserver with the flag false; AdComponent
 * caches it as slotStorageJ, so each get() on this factory would otherwise yield a fresh queue.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

public final class LifecycleAdProvider implements dagger.internal.Factory<AdQueue> {
    public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

    public LifecycleAdProvider(dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public AdQueue get() {
        LifecycleObserver lifecycleObserver = lifecycleObserverProvider.get();
        return new app.ads.queue.AdQueueImpl(lifecycleObserver, false);
    }
}
