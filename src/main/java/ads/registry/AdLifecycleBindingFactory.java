/*
 * Dagger factory that, on each get(), reads a LifecycleObserver from its provider and wraps it in
 * a new AdQueueImpl whose second constructor argument is fixed to false. The observer is not
 * null-checked here.
 */
package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdLifecycleBindingFactory implements Factory<AdQueue> {

    public final Provider lifecycleObserverProvider;

    public AdLifecycleBindingFactory(Provider lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public final AdQueue get() {
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        return new app.ads.queue.AdQueueImpl(lifecycleObserver, false);
    }
}
