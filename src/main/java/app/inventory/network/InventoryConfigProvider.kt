/*
 * Declares how the inventory config is initialized, loaded, refreshed, parsed and reported on;
 * getConfig defaults to getCurrentConfig, so display code can read the config currently held
 * without suspending.
 */
package app.inventory.network

import android.content.Context
import app.info.EnvironmentInfo
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

interface InventoryConfigProvider {
    /**
     * Returns a nullable config object rather than a millisecond count.
     */
    fun getTimeoutMillis(): InventoryConfig?
    fun getCurrentConfig(): InventoryConfig?

    /** The current config without waiting, as the display controllers read it. */
    fun getConfig(): InventoryConfig? = getCurrentConfig()
    fun isEnabled(): Boolean
    suspend fun loadConfig(): InventoryConfig?
    suspend fun refreshConfig()
    fun initialize(context: Context, config: Config, environmentInfo: EnvironmentInfo)
    fun onError(throwable: Throwable)
    suspend fun fetchRemoteConfig(): InventoryConfig?
    suspend fun loadCachedConfig(): String?
    suspend fun getAppQualityTrackingId(): String?
    suspend fun applyUpdate(): String?
    suspend fun parseConfig(inputStream: InputStream): InventoryConfig?
}
