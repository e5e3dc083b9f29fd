/*
 * Looks up a cached entry by key: the key is hashed, and under that hash's mutex the file's
 * existence and timestamp are checked and its metadata is read on the metadata store's own
 * dispatcher.
 */
package com.ixtenix.felis.core.networking.cache

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Reads the cached file's entry while holding the lock for its hash
internal suspend fun StorageCacheImpl.readCacheEntry(key: String): StorageCacheImpl.CacheEntry? {
    val cacheFileHash = hash(key)
    return mutex(cacheFileHash).withLock {
        val file = file(cacheFileHash)
        // A missing file gives null without touching the metadata store.
        if (!file.exists()) {
            return@withLock null
        }
        val lastModified = file.lastModified()
        val store = metadataStore
        val metadata = withContext(store.dispatcher) { store.get(cacheFileHash) }
        CacheEntry(key, lastModified, metadata)
    }
}
