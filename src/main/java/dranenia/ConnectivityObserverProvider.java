/*
 * Hands out the connectivity observer owned by the networking object in ComponentLocator.
 */
package dranenia;

import app.felis.di.ComponentLocator;
import dagger.internal.Preconditions;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import inject.Provider;

public final class ConnectivityObserverProvider implements Provider<ConnectivityObserver> {

    public static final class SingletonHolder {
        public static final ConnectivityObserverProvider INSTANCE = new ConnectivityObserverProvider();
    }

    @Override
    public ConnectivityObserver get() {
        // The observer is fetched on every call rather than cached, so it comes from whatever
        // networking object the locator holds at that moment.
        ConnectivityObserver observer = ComponentLocator.getNetworking().getConnectivityObserver();
        // A null observer throws NullPointerException.
        Preconditions.checkNotNullFromProvides(observer);
        return observer;
    }

}
