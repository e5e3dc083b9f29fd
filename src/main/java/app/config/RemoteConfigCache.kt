/*
 * Keeps the raw remote config string between app starts and throws it away once the app version
 * changes. save writes the string and then stamps the current version code. load flags a crash
 * from the last run, runs that version check, and only then reads the entry back.
 */
package app.config

import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.info.EnvironmentInfo
import app.analytics.tracker.ServiceDiscoveryStore

class RemoteConfigCache internal constructor(
    val cache: StorageCache,
    val metadata: RemoteConfigMetadata,
    val environmentInfo: dagger.Lazy<EnvironmentInfo>,
    internal val serviceDiscovery: dagger.Lazy<ServiceDiscoveryStore>
) {

    suspend fun handleUpgrade(): Boolean {
        // Returns true only after clearing the cache, the metadata and the discovery store; a
        // stored 41 against a running 42 clears all three.
        if (environmentInfo.get().versionCode == metadata.appVersion) return false

        // A different app version drops everything cached so far
        cache.clearAll()
        metadata.clear()
        serviceDiscovery.get().clear()
        return true
    }

    /**
     * Keeps the response for the next start, stamped with this app version.
     */
    suspend fun save(response: String) {
        cache.put("remoteConfig", response)
        metadata.appVersion = environmentInfo.get().versionCode
    }

    suspend fun load(): String? {
        if (FelisErrorReporting.isLastRunCrashed()) {
            metadata.setCrashFlag(true)
        }

        return try {
            if (handleUpgrade()) return null

            cache.getEntry("remoteConfig")?.read()
        } catch (error: Throwable) {
            null
        }
    }
}
