package hp

/**
 * A signed long that always behaves as an unsigned long.  Only the following operations are
 * supported: toString, compareTo, equals.
 */
@JvmInline
internal value class n_2(private val data: Long) : Comparable<n_2> {
    /**
     * Example: -1L is unsigned 18446744073709551615, so it compares greater than 1L.
     */
    override fun compareTo(other: n_2): Int {
        // Flipping the sign bit maps the unsigned order onto the signed order.
        val thisFlipped: Long = data xor Long.MIN_VALUE
        val otherFlipped: Long = other.data xor Long.MIN_VALUE
        return if (thisFlipped < otherFlipped) -1
        else if (thisFlipped == otherFlipped) 0
        else 1
    }

    override fun toString(): String {
        return if (data >= 0) {
            data.toString(10)
        } else {
            // Unsigned division by 10 done on the value shifted right by one bit.
            var quotient = (data ushr 1) / 10L shl 1
            var rem = data - quotient * 10L
            // Halving loses at most one unit, so rem stays below 20 and one correction is enough.
            // For -1L, rem 15 becomes 5 and the text is 18446744073709551615.
            if (rem >= 10L) {
                rem -= 10L
                quotient += 1L
            }
            quotient.toString(10) + rem.toString(10)
        }
    }

    companion object
}
