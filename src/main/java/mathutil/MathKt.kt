package mathutil

/**
 * Returns the closest `Int` value to the specified [Float] number.
 *
 * Throws [IllegalArgumentException] if the argument is `NaN`.
 */
fun Float.roundToInt(): Int {
    // Math.round would quietly return 0 for NaN, so NaN is rejected.
    require(!this.isNaN()) { "Cannot round NaN value." }
    return Math.round(this)
}
