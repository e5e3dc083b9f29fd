/*
 * Deletes the cached file stored under the hash of the remoteConfig key.
 */
package injection

import com.ixtenix.felis.core.networking.cache.StorageCacheImpl

private const val METADATA_CACHE_KEY = "remoteConfig"

internal suspend fun StorageCacheImpl.remove() {
    val cacheKey = hash(METADATA_CACHE_KEY)
    removeFile(cacheKey)
}
