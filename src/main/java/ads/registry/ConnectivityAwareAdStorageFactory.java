/*
 * Dagger factory producing an AdQueue backed by a new AdUnitManager. The manager is built from an
 * app service bundle, a connectivity observer and a lifecycle observer, all read from providers on
 * every get().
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

public final class ConnectivityAwareAdStorageFactory implements Factory<AdQueue> {

    public final Provider appServicesProvider;
    /**
     * Unlike the other two provider fields, this one uses the package's
     * ConnectivityObserverProvider type, so callers must supply that specific provider.
     */
    public final ConnectivityObserverProvider connectivityObserverProvider;
    public final Provider lifecycleObserverProvider;

    public ConnectivityAwareAdStorageFactory(
            Provider appServicesProvider,
            ConnectivityObserverProvider connectivityObserverProvider,
            Provider lifecycleObserverProvider) {
        this.appServicesProvider = appServicesProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public final AdQueue get() {
        // The values stay untyped Object until the return line, so all three null checks run first
        // and a wrong type surfaces only when the constructor arguments are cast.
        Object appServices = this.appServicesProvider.get();
        Object connectivityObserver = this.connectivityObserverProvider.get();
        Object lifecycleObserver = this.lifecycleObserverProvider.get();
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(connectivityObserver, "connectivityObserver");
        Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        return new AdUnitManager((AppServiceBundle) appServices, (ConnectivityObserver) connectivityObserver, (LifecycleObserver) lifecycleObserver);
    }
}
