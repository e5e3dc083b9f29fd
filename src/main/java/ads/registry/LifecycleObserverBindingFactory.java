/*
 * Dagger factory that, on each get(), passes the LifecycleObserver from its provider to a new
 * AdQueueImpl along with a fixed false second argument. The observer is not null-checked on the
 * way.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LifecycleObserverBindingFactory implements Factory<AdQueue> {
    public final Provider lifecycleObserverProvider;

    public LifecycleObserverBindingFactory(Provider lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public final AdQueue get() {
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        return new app.ads.queue.AdQueueImpl(lifecycleObserver, false);
    }
}
