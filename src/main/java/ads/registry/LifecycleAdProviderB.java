/*
 * Builds an AdQueueImpl from the shared LifecycleObserver with the flag false; AdComponent caches
 * it as adStorageF, the queue shared by the SplashAdControllerFactory pipeline.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

public final class LifecycleAdProviderB implements dagger.internal.Factory<AdQueue> {
    public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

    public LifecycleAdProviderB(dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public AdQueue get() {
        final LifecycleObserver alfaObserver = lifecycleObserverProvider.get();
        return new app.ads.queue.AdQueueImpl(alfaObserver, false);
    }
}
