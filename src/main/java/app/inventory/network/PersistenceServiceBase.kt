/*
 * Shared base for inventory config providers: initialize stores the Android context, remote config
 * and environment info, which every other method needs. Reads of the held inventory config pass
 * through a version check. Identifier and country lookups go to the remote config, and
 * fetchRemoteConfig waits for a usable config to appear.
 */
package app.inventory.network

import android.content.Context
import app.info.EnvironmentInfo
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

abstract class PersistenceServiceBase : InventoryConfigProvider {

    companion object {
        private val retryDelay = 100.milliseconds
    }

    /**
     * Lateinit: any use before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var felisConfig: Config
    lateinit var environmentInfo: EnvironmentInfo

    /**
     * Raw config; getCurrentConfig returns it only after its version check.
     */
    var inventoryConfig: InventoryConfig? = null

    protected suspend fun getAppQualityTrackingIdImpl(): String? {
        return felisConfig.fetchFeatureFlags()?.adQualityTrackingId
    }

    protected suspend fun getReportingIdImpl(): String? {
        return felisConfig.fetchConfig()?.reportingId
    }

    protected suspend fun getUserCountryCodeImpl(): String? {
        // The remote country code wins; the environment's code is the fallback when it is null.
        return felisConfig.fetchGameTimeRules()?.countryCode ?: environmentInfo.countryCode
    }

    override suspend fun loadCachedConfig(): String? {
        return getUserCountryCodeImpl()
    }

    override suspend fun getAppQualityTrackingId(): String? {
        return getAppQualityTrackingIdImpl()
    }

    override suspend fun refreshConfig() {
        felisConfig.saveConfig()
    }

    override suspend fun fetchRemoteConfig(): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // Polls up to 100 times, 100 ms apart, so about 10 seconds, then checks once more and
            // may still return null.
            repeat(100) {
                val config = getCurrentConfig()

                if (config != null) {
                    return@withContext config
                }

                delay(retryDelay)
            }

            getCurrentConfig()
        }
    }

    override fun getCurrentConfig(): InventoryConfig? {
        // Local copy so the check and the return read the same value.
        val inventoryConfig = inventoryConfig
        return if (inventoryConfig?.navidadVersion == "7.4.1") {
            inventoryConfig
        } else {
            // Only a config made for this navidad version is accepted.
            null
        }
    }

    override fun initialize(
        context: Context,
        felisConfig: Config,
        environmentInfo: EnvironmentInfo,
    ) {
        this.context = context
        this.felisConfig = felisConfig
        this.environmentInfo = environmentInfo
    }

    override suspend fun applyUpdate(): String? {
        return getReportingIdImpl()
    }
}
