/*
 * Holds two integer arrays exposed as static fields to Java callers.
 */
package app.networking

object NumericConstants {
    @JvmField
    val SMALL_PRIMES = intArrayOf(2, 3, 5, 7, 11, 14, 17, 19, 23, 29, 31)

    @JvmField
    val BYTE_TABLE = IntArray(60)
}
