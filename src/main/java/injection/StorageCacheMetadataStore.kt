/*
 * Keeps per-entry string metadata for a storage cache, keyed by hash, both in memory and in a
 * binary file. The map is read from disk once, on first use. Each change made under the mutex
 * rewrites the whole file to a temp name and renames it over the real one. The dispatcher is
 * exposed so callers can run the blocking file I/O on it, as removeFile does.
 */
package injection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Data format:
 * ```
 * format   = short (version 1)
 *            integer (entry count)
 *            entry*
 * entry    = string (key)
 *            integer (metadata count)
 *            metadata*
 * metadata = string (key)
 *            string (value)
 * ```
 */
class StorageCacheMetadataStore(
    private val dir: dagger.Lazy<File>,
    val dispatcher: CoroutineDispatcher,
    ) {

    /**
     * An unknown version or a missing file yields an empty map. Other I/O errors, such as a
     * truncated file, propagate out of the first access.
     */
    private val data: ConcurrentHashMap<String, MutableMap<String, String>> by lazy {
        val file = File(dir.get(), METADATA_FILENAME)
        if (file.exists()) {
            try {
                DataInputStream(BufferedInputStream(FileInputStream(file))).use { input ->
                    when (input.readShort().toInt()) {
                        VERSION_1 -> {
                            val entries = ConcurrentHashMap<String, MutableMap<String, String>>()
                            // Counts come before their items; for example, one entry with two
                            // pairs reads 1, the key, 2, then two key-value string pairs.
                            repeat(input.readInt()) {
                                val key = input.readUTF()
                                val metadata = mutableMapOf<String, String>()
                                repeat(input.readInt()) {
                                    val metadataKey = input.readUTF()
                                    val metadataValue = input.readUTF()
                                    metadata[metadataKey] = metadataValue
                                }
                                entries[key] = metadata
                            }
                            entries
                        }
                        else -> {
                            ConcurrentHashMap()
                        }
                    }
                }
            } catch (e: FileNotFoundException) {
                ConcurrentHashMap()
            }
        } else {
            ConcurrentHashMap()
        }
    }
    private val mutex = Mutex()

    suspend fun get(hash: String): Map<String, String>? {
        mutex.withLock {
            return data[hash]
        }
    }

    suspend fun removeCacheEntry(hash: String) {
        mutex.withLock {
            data.remove(hash)
            save()
        }
    }

    suspend fun save(hash: String, info: Map<String, String>?) {
        mutex.withLock {
            // Null info for an unknown hash does nothing and skips the rewrite. Null info for a
            // known hash removes that entry.
            if (info == null && !data.containsKey(hash))
                return

            if (info != null) {
                // Copies info, so later changes the caller makes to its map do not reach the
                // stored map.
                data[hash] = info.toMutableMap()
            } else {
                data.remove(hash)
            }

            save()
        }
    }

    /**
     * This method takes no lock itself. Both callers hold the mutex, so writes never interleave.
     */
    private fun save() {
        DataOutputStream(
            BufferedOutputStream(
                FileOutputStream(
                    File(
                        dir.get(),
                        METADATA_FILENAME_TEMP
                    )
                )
            )
        ).use {
            // Write v1
            it.writeShort(VERSION_1)
            it.writeInt(data.size)
            data.forEach { (key, value) ->
                it.writeUTF(key)
                it.writeInt(value.size)
                value.forEach { (k, v) ->
                    it.writeUTF(k)
                    it.writeUTF(v)
                }
            }
        }
        val tempF = File(dir.get(), METADATA_FILENAME_TEMP)
        val f = File(dir.get(), METADATA_FILENAME)
        // Writing to the temp file first means a failure during the write leaves the previous file
        // untouched. A failed rename throws IOException.
        if (!tempF.renameTo(f)) {
            throw IOException("Renaming temp file failed")
        }
    }

    companion object {
        private const val METADATA_FILENAME = "StorageCacheMetadata"
        private const val METADATA_FILENAME_TEMP = "StorageCacheMetadata.temp"

        private const val VERSION_1 = 1
    }
}
