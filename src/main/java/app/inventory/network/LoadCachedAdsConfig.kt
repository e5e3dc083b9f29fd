/*
 * Fills the persistence service from the cached adsConfig.json file when the service is enabled
 * but holds no config, then returns the service's current config.
 */
package app.inventory.network

import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import json.JsonMapper
import okio.buffer
import okio.source

class LoadCachedAdsConfig(private val service: FilePersistenceService) {

    suspend fun load(): InventoryConfig? {
        if (service.getCurrentConfig() == null && service.isEnabled()) {
            val file = File(service.context.filesDir, "adsConfig.json")
            file.inputStream().use {
                // A parse failure is swallowed and leaves the service's config unassigned.
                runCatching {
                    service.inventoryConfig = JsonMapper.instance().readValue(it.source().buffer())
                }.onFailure { error ->
                    error.message
                }
            }
        }
        return service.getCurrentConfig()
    }
}
