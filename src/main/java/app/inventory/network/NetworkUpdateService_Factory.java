/*
 * Dagger factory for the ads config update service. It holds four typed providers and resolves all
 * of them on each get(), which builds a new NetworkUpdateService from them.
 */
package app.inventory.network;

import ads6.O7AdsSettings;
import android.content.Context;
import kotlinx.coroutines.CoroutineScope;

/** The ads config update service from the app context, the config provider, the ads settings and a scope. */
public final class NetworkUpdateService_Factory implements dagger.internal.Factory<NetworkUpdateService> {
    public final dagger.internal.Provider<Context> contextProvider;
    /**
     * Supplies the InventoryConfigProvider the update service works on. It is typed, so a wrong
     * binding is caught at compile time rather than by a cast.
     */
    public final dagger.internal.Provider<InventoryConfigProvider> persistenceServiceProvider;
    public final dagger.internal.Provider<O7AdsSettings> settingsProvider;
    public final dagger.internal.Provider<CoroutineScope> scopeProvider;

    public NetworkUpdateService_Factory(dagger.internal.Provider<Context> contextProvider,
            dagger.internal.Provider<InventoryConfigProvider> persistenceServiceProvider,
            dagger.internal.Provider<O7AdsSettings> settingsProvider,
            dagger.internal.Provider<CoroutineScope> scopeProvider) {
        this.contextProvider = contextProvider;
        this.persistenceServiceProvider = persistenceServiceProvider;
        this.settingsProvider = settingsProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public NetworkUpdateService get() {
        // The argument order (context, config provider, settings, scope) must match the
        // NetworkUpdateService constructor.
        return new NetworkUpdateService(contextProvider.get(), persistenceServiceProvider.get(), settingsProvider.get(), scopeProvider.get());
    }
}
