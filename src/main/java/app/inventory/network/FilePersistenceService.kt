/*
 * Persists the inventory config as a JSON file in the app's files directory, doing the save and
 * the load on the IO dispatcher.
 */
package app.inventory.network

import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilePersistenceService : PersistenceServiceBase() {

    companion object {
        private const val fileName = "adsConfig.json"
    }

    override fun isEnabled(): Boolean {
        // Needs context, so initialize must have run first; enabled simply means the file exists.
        return File(context.filesDir, fileName).exists()
    }

    override fun onError(throwable: Throwable) {
        // Errors are ignored.
    }

    override suspend fun parseConfig(stream: InputStream): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            SaveAdsConfig(stream, this@FilePersistenceService).save()
        }
    }

    override suspend fun loadConfig(): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            LoadCachedAdsConfig(this@FilePersistenceService).load()
        }
    }

    override fun getTimeoutMillis(): InventoryConfig? {
        // Returns the same version-checked config as getCurrentConfig.
        return getCurrentConfig()
    }
}
