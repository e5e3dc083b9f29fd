/*
 * Dagger factory that, on every get(), creates an AdUnitManager from an app service bundle, a
 * connectivity observer and a lifecycle observer, and hands it out as an AdQueue.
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

public final class ConnectivityBoundAdStorageFactory implements Factory<AdQueue> {
    public final Provider appServicesProvider;
    /**
     * This field is declared with the package's ConnectivityObserverProvider type rather than the
     * generic Provider, which restricts what the constructor accepts here.
     */
    public final ConnectivityObserverProvider connectivityObserverProvider;
    public final Provider lifecycleObserverProvider;

    public ConnectivityBoundAdStorageFactory(
            Provider appServicesProvider,
            ConnectivityObserverProvider connectivityObserverProvider,
            Provider lifecycleObserverProvider) {
        this.appServicesProvider = appServicesProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    @Override
    public final AdQueue get() {
        // Casting happens at fetch time, so a wrong type throws ClassCastException before any null
        // check runs. A null passes the cast and is rejected below in parameter order, with the
        // first null named in the error.
        AppServiceBundle appServices = (AppServiceBundle) this.appServicesProvider.get();
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) this.connectivityObserverProvider.get();
        LifecycleObserver lifecycleObserver = (LifecycleObserver) this.lifecycleObserverProvider.get();
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(connectivityObserver, "connectivityObserver");
        Intrinsics.checkNotNullParameter(lifecycleObserver, "lifecycleObserver");
        return new AdUnitManager(appServices, connectivityObserver, lifecycleObserver);
    }
}
