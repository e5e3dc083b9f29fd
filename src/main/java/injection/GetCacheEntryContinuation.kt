/*
 * Holds per-hash string metadata in memory behind a coroutine mutex. Each read and write runs
 * under the lock, and every change calls the private save.
 */
package injection

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Cache metadata keyed by hash; every access is guarded by [mutex]
internal class StorageCacheMetadataStore {
  private val mutex: Mutex = Mutex(false)
  private val data: MutableMap<String, Map<String, String>> = mutableMapOf()

  suspend fun get(hash: String): Map<String, String>? {
    mutex.withLock {
      return data[hash]
    }
  }

  suspend fun remove(hash: String) {
    mutex.withLock {
      data.remove(hash)
      save()
    }
  }

  suspend fun save(hash: String, info: Map<String, String>?) {
    mutex.withLock {
      // Saving null for an absent hash does nothing. Saving null for a present hash removes that
      // entry.
      if (info == null && !data.containsKey(hash))
        return

      if (info != null) {
        data[hash] = info
      } else {
        data.remove(hash)
      }

      save()
    }
  }

  private fun save() {
  }
}
