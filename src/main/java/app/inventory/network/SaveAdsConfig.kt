/*
 * Parses a config from the given stream, stamps it with version 7.4.1, stores it in the
 * persistence service and writes it to adsConfig.json, then returns the service's current config.
 */
package app.inventory.network

import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import java.io.InputStream
import json.JsonMapper
import okio.buffer
import okio.source

class SaveAdsConfig(
    private val stream: InputStream,
    private val service: FilePersistenceService
) {

    suspend fun save(): InventoryConfig? {
        stream.use {
            runCatching {
                service.inventoryConfig = (JsonMapper.instance().readValue(it.source().buffer()) as InventoryConfig?)?.apply {
                    this.navidadVersion = "7.4.1"
                }
                // The file is written from getCurrentConfig, so it mirrors what the service holds
                // after the assignment; an error in either step is swallowed.
                val file = File(service.context.filesDir, "adsConfig.json")
                file.outputStream().use { stream ->
                    stream.write(
                        JsonMapper.instance().writeValueAsString(service.getCurrentConfig())
                            .toByteArray(Charsets.UTF_8)
                    )
                }
            }.onFailure {
                it.message
            }
        }
        return service.getCurrentConfig()
    }
}
