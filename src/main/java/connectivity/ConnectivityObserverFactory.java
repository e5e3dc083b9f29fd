/*
 * Builds a ConnectivityObserverImpl for the dependency graph from the four providers it holds. It
 * keeps no other state, so each get() reads every provider once and returns a new observer made
 * from whatever those providers give at that moment.
 */
package connectivity;

import android.content.Context;
import app.factory.LifecycleProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImpl;

public final class ConnectivityObserverFactory implements dagger.internal.Factory<ConnectivityObserver> {
    public final dagger.internal.InstanceFactory contextProvider;
    public final dagger.internal.Provider applicationStateProvider;
    public final dagger.internal.Provider scopeProvider;
    public final dagger.internal.Provider dispatcherProvider;

    public ConnectivityObserverFactory(dagger.internal.InstanceFactory contextProvider, dagger.internal.Provider applicationStateProvider, dagger.internal.Provider scopeProvider, dagger.internal.Provider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public ConnectivityObserver get() {
        // The raw providers carry no type, so each value is cast to the type the constructor
        // takes. The casts run in argument order: context, lifecycle, scope, dispatcher. The first
        // provider bound to a wrong type throws ClassCastException before the later ones are read.
        return new ConnectivityObserverImpl((Context) contextProvider.get(),
                (LifecycleProvider) applicationStateProvider.get(),
                (kotlinx.coroutines.CoroutineScope) scopeProvider.get(),
                (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get());
    }
}
