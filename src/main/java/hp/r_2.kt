/*
 * Computes a value on first read using the same o_2.a check as m_2, but with no lock and no
 * volatile field. If the initializer throws, the state is left unchanged, so the next read
 * retries.
 */
package hp

import java.io.Serializable

internal class r_2<out T>(initializer: () -> T) : e_2<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var valueField: Any? = o_2.a

    override val value: T
        get() {
            if (valueField === o_2.a) {
                valueField = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return valueField as T
        }

    override fun toString(): String =
        if (valueField !== o_2.a) value.toString() else "Lazy value not initialized yet."

}
