package com.ixtenix.felis.core.networking.cache

/**
 * A cache of response bodies on disk, one file per key.
 */
interface StorageCache {

    suspend fun getEntry(key: String): Entry?

    suspend fun put(key: String, data: String, metadata: Map<String, String>? = null)

    suspend fun clearAll()

    interface Entry {
        val key: String
        val lastModified: Long
        val metadata: Map<String, String>?

        /** The stored body, or null once the file is gone. */
        suspend fun read(): String?
    }
}
