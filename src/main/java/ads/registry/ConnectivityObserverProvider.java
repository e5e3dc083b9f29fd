package ads.registry;

import app.felis.di.ComponentLocator;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

/** The app graph's connectivity observer, looked up from ComponentLocator on every call. */
public final class ConnectivityObserverProvider implements dagger.internal.Factory<ConnectivityObserver> {
    @Override
    public ConnectivityObserver get() {
        return ComponentLocator.getNetworking().getConnectivityObserver();
    }
}
