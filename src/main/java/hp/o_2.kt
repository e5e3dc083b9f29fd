package hp

/**
 * Marks a lazy value that is not computed yet (the Kotlin runtime's UNINITIALIZED_VALUE).
 */
internal object o_2 {
    @JvmField
    val a: Any = Any()
}
