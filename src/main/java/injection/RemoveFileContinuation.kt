/*
 * Deletes one cache file under its per-key lock, then updates the in-memory LRU map, the total
 * size and the persisted metadata.
 */
package injection

import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun StorageCacheImpl.removeFile(cacheKey: String) {
    val fileLock = mutex(cacheKey)
    fileLock.withLock {
        val file = file(cacheKey)
        if (!file.exists()) {
            return
        }
        // The length is read before the deletion because it cannot be read afterward. A missing or
        // undeletable file leaves all bookkeeping unchanged.
        val size = file.length()
        if (file.delete()) {
            metadataLock.withLock {
                lruMap.remove(cacheKey)
                this.size -= size
            }
        } else {
            return
        }

        withContext(metadataStore.dispatcher) {
            metadataStore.removeCacheEntry(cacheKey)
        }
    }
}
