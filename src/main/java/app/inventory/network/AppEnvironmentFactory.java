/*
 * Dagger factory for the realtime ad events service. Its five providers are raw types, so the
 * compiler does not tie them to what the service needs. get() resolves and casts each one, and
 * every call builds a new RealtimeEventsService.
 */
package app.inventory.network;

import app.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService;
import kotlinx.coroutines.CoroutineScope;

/** The realtime ad events service over the ads networking, config, connectivity, environment and scope. */
public final class AppEnvironmentFactory implements dagger.internal.Factory<RealtimeEventsService> {
    public final dagger.internal.Provider networkingServiceProvider;
    /**
     * Must yield an InventoryConfigProvider, which is what get() casts its result to.
     */
    public final dagger.internal.Provider persistenceServiceProvider;
    public final dagger.internal.Provider connectivityObserverProvider;
    public final dagger.internal.Provider environmentInfoProvider;
    public final dagger.internal.Provider scopeProvider;

    public AppEnvironmentFactory(dagger.internal.Provider networkingServiceProvider,
            dagger.internal.Provider persistenceServiceProvider,
            dagger.internal.Provider connectivityObserverProvider,
            dagger.internal.Provider environmentInfoProvider,
            dagger.internal.Provider scopeProvider) {
        this.networkingServiceProvider = networkingServiceProvider;
        this.persistenceServiceProvider = persistenceServiceProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public RealtimeEventsService get() {
        // A provider wired to the wrong type fails here with ClassCastException on the first
        // get(), not when the factory is built. Arguments follow the order of the service
        // constructor.
        return new RealtimeEventsService((NetworkingService) networkingServiceProvider.get(),
                (InventoryConfigProvider) persistenceServiceProvider.get(),
                (ConnectivityObserver) connectivityObserverProvider.get(),
                (EnvironmentInfo) environmentInfoProvider.get(),
                (CoroutineScope) scopeProvider.get());
    }
}
