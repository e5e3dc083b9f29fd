/*
 * Holds up to 50 entries in memory and evicts the least recently used one; get returns null for
 * missing keys.
 */
package injection

import androidx.collection.LruCache

class LruStorageCache : StorageCache2 {

    private val cache = LruCache<String, Any>(50)

    override fun <T> put(key: String, entry: StorageCache2.Entry<T>) {
        cache.put(key, entry)
    }

    override fun <T> get(key: String): StorageCache2.Entry<T>? {
        return cache.get(key) as? StorageCache2.Entry<T>
    }
}
