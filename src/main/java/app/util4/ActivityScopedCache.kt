/*
 * Caches one value per activity until that activity is destroyed: a miss builds and stores the
 * value and registers an ActivityEntryRemover, whose onDestroy deletes that activity's entry from
 * the shared map.
 */
package app.util4

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

class ActivityScopedCache<T> {

    private val entries = ConcurrentHashMap<ComponentActivity, Value<T>>()

    fun getOrCreate(activity: ComponentActivity, initializer: () -> T): T {

        var entry = entries[activity]
        if (entry == null) {
            entry = Value(initializer())
            activity.runOnUiThread {
                // Lifecycle observers must be added on the main thread; a second remover for the
                // same activity only repeats an idempotent removal.
                activity.lifecycle.addObserver(ActivityEntryRemover(this, activity))
            }
            // If two callers miss at once both initializers run, but putIfAbsent keeps the first
            // stored value and both callers return it.
            entry = entries.putIfAbsent(activity, entry) ?: entry
        }
        return entry.value
    }

    private class ActivityEntryRemover(
            private val cache: ActivityScopedCache<*>,
            private val activity: ComponentActivity
    ) : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) = Unit
        override fun onResume(owner: LifecycleOwner) = Unit
        override fun onPause(owner: LifecycleOwner) = Unit
        override fun onStart(owner: LifecycleOwner) = Unit
        override fun onStop(owner: LifecycleOwner) = Unit

        override fun onDestroy(owner: LifecycleOwner) {
            cache.entries.remove(activity)
        }
    }

    /**
     * The wrapper lets T be nullable, since ConcurrentHashMap rejects null values.
     */
    private class Value<T>(val value: T)
}
