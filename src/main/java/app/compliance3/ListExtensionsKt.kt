/*
 * Both helpers lock on the list itself: forEach iterates a copy taken under the lock, and add
 * skips duplicates unless distinct is false.
 */
package app.compliance3

inline fun <T> List<T>.forEachSynchronized(crossinline action: (T) -> Unit) {
    synchronized(this) {
        ArrayList(this)
    }.forEach(action)
}

fun <T> MutableList<T>.addSynchronized(element: T, distinct: Boolean = true) {
    synchronized(this) {
        if (!distinct || !contains(element)) add(element)
    }
}
