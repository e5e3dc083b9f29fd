/*
 * Locks on the list object itself: iteration copies a snapshot under the lock and runs the action
 * outside it, and adding can skip an item already present.
 */
package app.util4

inline fun <T> List<T>.forEachSynchronized(action: (item: T) -> Unit) {
    synchronized(this) { ArrayList(this) }.forEach(action)
}

fun <T> MutableList<T>.addSynchronized(item: T, checkForDuplicate: Boolean = true) {
    synchronized(this) {
        if (!checkForDuplicate || !contains(item)) {
            add(item)
        }
    }
}

fun <T> MutableList<T>.removeSynchronized(item: T) {
    synchronized(this) {
        remove(item)
    }
}
