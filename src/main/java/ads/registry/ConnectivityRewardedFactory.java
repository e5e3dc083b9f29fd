/*
 * Assembles a new AdUnitManager on each get() from the app services, the lifecycle observer and
 * the current connectivity observer. The connectivity observer is fetched from ComponentLocator
 * through ConnectivityObserverProvider on every call. The other two are whatever the untyped
 * providers hold, cast to their expected types.
 */
package ads.registry;

import ads.presenter.AppServiceBundle;
import ads.lifecycle.LifecycleObserver;
import app.ads.queue.AdQueue;
import app.ads4.AdUnitManager;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

/**
 * A slot queue of the adapter provider: a new AdUnitManager from app services, connectivity and
 * lifecycle on every get(), as its neighbour slot A (ConnectivityAwareAdStorageFactory).
 */
public final class ConnectivityRewardedFactory implements Factory<AdQueue> {

    public final Provider appServicesProvider;
    public final ConnectivityObserverProvider connectivityObserverProvider;
    /**
     * Like appServicesProvider, this provider is untyped, so a value of the wrong type only shows
     * up as a ClassCastException when get() casts it to LifecycleObserver.
     */
    public final Provider lifecycleObserverProvider;

    public ConnectivityRewardedFactory(
            Provider appServicesProvider,
            ConnectivityObserverProvider connectivityObserverProvider,
            Provider lifecycleObserverProvider) {
        this.appServicesProvider = appServicesProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public final AdQueue get() {
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) this.connectivityObserverProvider.get();
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        // A null from any provider stops here with Kotlin's non-null parameter error naming that
        // parameter, so no AdUnitManager is ever built with a missing dependency.
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(connectivityObserver, "connectivityObserver");
        Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        return new AdUnitManager(appServices, connectivityObserver, lifecycleObserver);
    }
}
