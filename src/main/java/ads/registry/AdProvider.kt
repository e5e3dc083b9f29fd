package ads.registry

import app.inventory.network.InventoryConfigProvider
import app.inventory.network.NetworkUpdateService
import com.ixtenix.inventory.navidad.o7.services.NetworkingService

interface AdProvider {
    fun getProvider(): NetworkUpdateService

    /** What the config worker reads from the shared component besides the update service. */
    val networkingService: dagger.internal.Provider<NetworkingService>
    val deviceInfoProvider: dagger.internal.Provider<InventoryConfigProvider>

    object Holder {
        /**
         * Shared across the process; null until something assigns it, so readers must handle null.
         */
        var sharedInstance: AdProvider? = null
    }
}
