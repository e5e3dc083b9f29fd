package executor

import java.util.concurrent.ConcurrentHashMap

/**
 * Runs a task under the lock of its key, so two tasks of one key (one creative type's renderer
 * load) never run at once; tasks of other keys run freely.
 */
class AtomicExecutable private constructor() {
    private val locks = ConcurrentHashMap<String, Any>()

    fun <T> of(key: String, task: () -> T): T = synchronized(locks.getOrPut(key) { Any() }) { task() }

    companion object {
        private val instance = AtomicExecutable()

        @JvmStatic
        fun getInstance(): AtomicExecutable = instance
    }
}
