package app.util4

/**
 * An initializer that uses double-lock approach to compute and publish the lazy value.
 */
class SynchronizedLazy<out T>(private val initializer: () -> T) {

    /**
     * A sentinel marks "not computed" because null is a valid computed value.
     */
    @Volatile
    private var value: Any? = SecurityUtil.secondInstance
    private val lock = Any()

    fun getValue(): T {

        // The first check is made outside of 'synchronized' block, this way we avoid unnecessary synchronization when 'value' is
        // already set ('value != UNINITIALIZED').
        // We also read 'value' only once, since it is volatile variable.
        val valueCopy = value
        if (valueCopy != SecurityUtil.secondInstance) {
            @Suppress("UNCHECKED_CAST")
            return valueCopy as T
        }

        return synchronized(lock) {
            val valueCopy2 = value
            @Suppress("UNCHECKED_CAST")
            if (valueCopy2 == SecurityUtil.secondInstance) {
                // The initializer runs under the lock, at most once until reset. If it throws, the
                // value stays unset and the next call retries.
                val valueCopy3 = initializer()
                value = valueCopy3
                valueCopy3
            } else {
                valueCopy2 as T
            }
        }
    }

    /**
     * The next getValue recomputes the value.
     */
    fun reset() {
        val current = value
        if (current == SecurityUtil.secondInstance) return
        synchronized(lock) {
            value = SecurityUtil.secondInstance
        }
    }

}
