package ads.registry;

import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;
import gp.c_2;
import gp.e_2;

/**
 * Despite its name, this provides an AdQueue. It builds one from the observer the provider returns
 * on each get() call.
 */
public final class LifecycleObserverFactoryA implements c_2<AdQueue> {
    public final e_2 lifecycleObserverProvider;

    public LifecycleObserverFactoryA(e_2 provider) {
        this.lifecycleObserverProvider = provider;
    }

    @Override
    public AdQueue get() {
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        return androidx.activity.b_2.g(lifecycleObserver, "lifecycleObserver", lifecycleObserver, false);
    }
}
