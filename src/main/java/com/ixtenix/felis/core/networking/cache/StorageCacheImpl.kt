package com.ixtenix.felis.core.networking.cache

import app.util4.SecurityUtil
import injection.LastModifiedComparator
import injection.StorageCacheMetadataStore
import injection.removeFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * [StorageCache] in [cacheDir]: files are named by the hash of their key, their metadata lives in
 * [metadataStore], and the least recently written files are dropped once the total passes
 * [maxSize].
 */
class StorageCacheImpl @JvmOverloads constructor(
    internal val cacheDir: dagger.Lazy<File>,
    internal val metadataStore: StorageCacheMetadataStore,
    private val scope: CoroutineScope,
    private val maxSize: Long = DEFAULT_MAX_SIZE,
) : StorageCache {

    internal val metadataLock = Mutex()
    private val fileLocks = ConcurrentHashMap<String, Mutex>()

    /** Total bytes of the cached files; set when [lruMap] is first read. */
    internal var size = 0L

    /** Hashes of the cached files, least recently written first. */
    internal val lruMap: MutableSet<String> by lazy {
        val keys = mutableSetOf<String>()
        cacheDir.get().listFiles()?.sortedWith(LastModifiedComparator())?.forEach { child ->
            // The metadata store's own files are not cache entries.
            if (child.name != METADATA_FILENAME && !child.name.contains(".temp")) {
                size += child.length()
                keys.add(child.name)
            }
        }
        keys
    }

    internal fun hash(key: String): String = SecurityUtil.sha1(key)

    internal fun mutex(hash: String): Mutex = fileLocks.getOrPut(hash) { Mutex() }

    internal fun file(hash: String) = File(cacheDir.get(), hash)

    override suspend fun getEntry(key: String): StorageCache.Entry? = readCacheEntry(key)

    override suspend fun put(key: String, data: String, metadata: Map<String, String>?) {
        val hash = hash(key)
        mutex(hash).withLock {
            // The index is read before this write changes the directory.
            metadataLock.withLock { lruMap.remove(hash) }
            val file = file(hash)
            val temp = File(cacheDir.get(), "$hash.temp")
            cacheDir.get().mkdirs()
            temp.writeText(data)
            val oldSize = if (file.exists()) file.length() else 0L
            temp.renameTo(file)
            metadataLock.withLock {
                lruMap.add(hash)
                size += file.length() - oldSize
            }
            withContext(metadataStore.dispatcher) { metadataStore.save(hash, metadata) }
        }
        scope.launch { trim() }
    }

    override suspend fun clearAll() {
        metadataLock.withLock { lruMap.toList() }.forEach { removeFile(it) }
    }

    /** Drops the least recently written files until the total fits [maxSize] again. */
    internal suspend fun trim() {
        while (true) {
            val oldest = metadataLock.withLock {
                if (size <= maxSize) null else lruMap.firstOrNull()
            } ?: return
            removeFile(oldest)
        }
    }

    inner class CacheEntry(
        override val key: String,
        override val lastModified: Long,
        override val metadata: Map<String, String>?,
    ) : StorageCache.Entry {
        override suspend fun read(): String? {
            val hash = hash(key)
            return mutex(hash).withLock {
                file(hash).takeIf { it.exists() }?.readText()
            }
        }
    }

    private companion object {
        const val DEFAULT_MAX_SIZE = 10L * 1024 * 1024
        const val METADATA_FILENAME = "StorageCacheMetadata"
    }
}
