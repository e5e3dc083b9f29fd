package hp

/**
 * Represents a value with lazy initialization.
 */
internal interface e_2<out T> {
    /**
     * Gets the lazily initialized value.
     */
    val value: T
}
