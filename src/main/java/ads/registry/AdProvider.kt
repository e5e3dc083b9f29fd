package ads.registry

import app.inventory.network.NetworkUpdateService

interface AdProvider {
    val provider: NetworkUpdateService

    object Holder {
        /**
         * Shared across the process; null until something assigns it, so readers must handle null.
         */
        var sharedInstance: AdComponent? = null
    }
}
