/*
 * Dagger factory producing an AdQueue: every get() pulls a LifecycleObserver from the provider and
 * builds a fresh AdQueueImpl with it and a constant false second argument. The observer is passed
 * on without a null check.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdLifecycleObserverAltFactory implements Factory<AdQueue> {
    public final Provider lifecycleObserverProvider;

    public AdLifecycleObserverAltFactory(Provider lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public final AdQueue get() {
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        return new app.ads.queue.AdQueueImpl(lifecycleObserver, false);
    }
}
