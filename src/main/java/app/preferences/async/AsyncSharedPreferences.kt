/*
 * Keeps a copy of a SharedPreferences store in memory, so reads come from a HashMap and writes
 * reach disk in the background. Each editor records its edits twice: on the delegate's own editor
 * and in a pending map. apply or commit first merges the pending map into the cache while holding
 * its lock. It then launches a coroutine that commits the delegate editor on a single-thread view
 * of the storage dispatcher, under a mutex. Launched writes stay in a shared companion list until
 * they finish, so awaitAllWrites can wait for them with a time limit.
 */
package app.preferences.async

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * delegate supplies the initial cache contents and receives every real write and listener
 * registration.
 */
public class AsyncSharedPreferences(
    name: String,
    private val delegate: SharedPreferences,
    storageDispatcher: CoroutineDispatcher,
) : SharedPreferences {

    /** One write at a time, in the order the edits were applied. */
    private val singleStorageDispatcher = storageDispatcher.limitedParallelism(1)

    /**
     * Marker stored in pendingChanges for a removed key, because ConcurrentHashMap cannot hold
     * null; putString and putStringSet with a null value also store it, so that key is removed
     * from the cache rather than set to null.
     */
    private object WriteLock

    public companion object {
        /**
         * Holds writes launched by every instance, guarded by synchronizing on the list itself;
         * each job removes itself once it completes.
         */
        private val pendingWrites = ArrayList<Job>()

        private val WRITE_TIMEOUT = 4.seconds
        /**
         * Snapshots the current jobs and joins them for at most four seconds, returning normally
         * either way; writes still running after the timeout, or launched after the snapshot, are
         * not awaited.
         */
        public suspend fun awaitAllWrites() {
            System.currentTimeMillis()
            var newWrites: List<Job>
            synchronized(pendingWrites) {
                newWrites = pendingWrites.toList()
            }
            withTimeoutOrNull(WRITE_TIMEOUT) {
                newWrites.joinAll()
            }
            System.currentTimeMillis()
            newWrites.size
        }
    }

    private inner class AsyncEditor(
        private val delegate: SharedPreferences.Editor
    ) : SharedPreferences.Editor {

        /**
         * Edits made since the last apply or commit, keyed by preference; a later put of the same
         * key replaces the earlier value.
         */
        private val pendingChanges = ConcurrentHashMap<String, Any>()
        private var clearRequested = false

        /**
         * A pending clear empties the cache before the pending entries are applied, so puts in the
         * same batch survive the clear whatever order they were called in.
         */
        private fun saveChanges() {
            synchronized(cache) {
                log("Save changes")
                if (clearRequested) {
                    log("Clear all")
                    cache.clear()
                    clearRequested = false
                }
                run {
                    pendingChanges.forEach { (key, value) ->
                        if (value == WriteLock) {
                            log("Remove $key")
                            cache.remove(key)
                        } else {
                            log("Set $key = $value")
                            cache[key] = value
                        }
                    }
                    pendingChanges.clear()
                }
                // The delegate editor already holds the same edits, so committing it persists what
                // was just placed in the cache; limitedParallelism(1) and the mutex keep commits
                // one at a time, in launch order.
                val job = GlobalScope.launch(singleStorageDispatcher) {
                    mutex.withLock {
                        val start = System.currentTimeMillis()
                        delegate.commit()
                        val end = System.currentTimeMillis()
                        log("Writing to file took ${end - start} ms")
                    }
                }
                synchronized(pendingWrites) {
                    pendingWrites.add(job)
                }
                job.invokeOnCompletion {
                    synchronized(pendingWrites) {
                        pendingWrites.removeIf { it === job }
                    }
                }
            }
        }

        override fun apply() = saveChanges()

        override fun clear(): SharedPreferences.Editor = apply {
            delegate.clear()
            clearRequested = true
        }

        /**
         * Returns true as soon as the cache is updated; the disk write still runs in the
         * background, so the result says nothing about whether it succeeded.
         */
        override fun commit(): Boolean {
            saveChanges()
            return true
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = apply {
            delegate.putBoolean(key, value)
            pendingChanges[key] = value
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor = apply {
            delegate.putFloat(key, value)
            pendingChanges[key] = value
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor = apply {
            delegate.putInt(key, value)
            pendingChanges[key] = value
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor = apply {
            delegate.putLong(key, value)
            pendingChanges[key] = value
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor = apply {
            delegate.putString(key, value)
            pendingChanges[key] = value ?: WriteLock
        }

        override fun putStringSet(key: String, values: MutableSet<String>?):
                SharedPreferences.Editor = apply {
            delegate.putStringSet(key, values)
            pendingChanges[key] = values ?: WriteLock
        }

        override fun remove(key: String): SharedPreferences.Editor = apply {
            delegate.remove(key)
            pendingChanges[key] = WriteLock
        }
    }

    /**
     * Built on first access from delegate.all and copied into a HashMap, so later reads never
     * touch the delegate; every access synchronizes on this map.
     */
    private val cache by lazy {
        System.currentTimeMillis()
        @Suppress("UNCHECKED_CAST")
        val all = delegate.all as Map<String, Any>
        log("Create preferences cache with ${all.size} values")
        HashMap<String, Any>(all)
    }

    private val mutex = Mutex()

    /**
     * The cache never holds null values, so a missing key yields defValue.
     */
    private fun getCachedOrDefault(defValue: Any?, key: String): Any? {
        synchronized(cache) {
            val current = cache[key]
            return current ?: defValue
        }
    }

    private fun log(message: String) {
    }

    override fun contains(key: String): Boolean {
        synchronized(cache) {
            return cache.containsKey(key)
        }
    }

    override fun edit(): SharedPreferences.Editor {
        val editor = delegate.edit()
        return AsyncEditor(editor)
    }

    /**
     * Returns a copy, so callers cannot change the cache through it.
     */
    override fun getAll(): MutableMap<String, *> {
        synchronized(cache) {
            return HashMap(cache)
        }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        // Throws ClassCastException if the key holds another type, for example a String.
        return getCachedOrDefault(defValue, key) as Boolean
    }

    override fun getFloat(key: String, defValue: Float): Float {
        // Going through Number lets any stored numeric type convert, so an Int 3 read here gives
        // 3.0f.
        return (getCachedOrDefault(defValue, key) as Number).toFloat()
    }

    override fun getInt(key: String, defValue: Int): Int {
        return (getCachedOrDefault(defValue, key) as Number).toInt()
    }

    override fun getLong(key: String, defValue: Long): Long {
        return (getCachedOrDefault(defValue, key) as Number).toLong()
    }

    override fun getString(key: String, defValue: String?): String? {
        return getCachedOrDefault(defValue, key) as String?
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        @Suppress("UNCHECKED_CAST")
        return getCachedOrDefault(defValues, key) as MutableSet<String>?
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
