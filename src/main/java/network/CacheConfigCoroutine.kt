package network

import app.inventory.network.NetworkUpdateService

/**
 * Loads the ads config saved by the last update (adsConfig.json) into the persistence service, so
 * the selectors have a config before the next update arrives. Written from O7AdsNavidad's call.
 */
suspend fun cacheConfigCoroutine(updateService: NetworkUpdateService) {
    updateService.persistenceService.loadConfig()
}
