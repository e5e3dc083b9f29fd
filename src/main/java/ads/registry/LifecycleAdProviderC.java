/*
 * Builds an AdQueueImpl from the shared LifecycleObserver with the flag false; AdComponent caches
 * the result as slotStorageG, passed to AdapterProvider and AdAdapterFactoryProvider.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;

public final class LifecycleAdProviderC implements dagger.internal.Factory<AdQueue> {
    public final dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;

    public LifecycleAdProviderC(dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public AdQueue get() {
        final LifecycleObserver interObserver = lifecycleObserverProvider.get();
        return new app.ads.queue.AdQueueImpl(interObserver, false);
    }
}
