/*
 * Supplies an AdQueue by building a new AdQueueImpl around the LifecycleObserver from the injected
 * provider on every get() call.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LifecycleObserverFactoryC implements Factory<AdQueue> {
    public final Provider lifecycleObserverProvider;

    public LifecycleObserverFactoryC(Provider provider) {
        this.lifecycleObserverProvider = provider;
    }

    @Override
    public AdQueue get() {
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        // This factory always passes the flag argument as false.
        return new app.ads.queue.AdQueueImpl(lifecycleObserver, false);
    }
}
