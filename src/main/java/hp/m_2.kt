/*
 * Computes a value lazily, only once, using double-checked locking on the instance itself.
 * valueField starts as o_2.a. Once it holds something else, the volatile read lets later calls
 * skip the lock, and the initializer is dropped after it runs successfully. If the initializer
 * throws, nothing is stored, so the next read tries again.
 */
package hp

import java.io.Serializable

internal class m_2<T>(initializer: () -> T) : e_2<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var valueField: Any? = o_2.a
    override val value: T
        get() {
            val v1 = valueField
            if (v1 !== o_2.a) {
                return v1 as T
            }
            return synchronized(lock) {
                val v2 = valueField
                if (v2 !== o_2.a) {
                    v2 as T
                } else {
                    val wi = initializer!!
                    val newValue = wi()
                    valueField = newValue
                    initializer = null
                    newValue
                }
            }
        }

    private val lock = this

    override fun toString(): String =
        if (valueField !== o_2.a) value.toString() else "Lazy value not initialized yet."
}
