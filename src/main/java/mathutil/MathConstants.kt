package mathutil

/**
 * Math class constants wrapper
 */
object MathConstants {
    /**
     * Euler's number.
     */
    const val E = kotlin.math.E

    /**
     * The pi constant.
     */
    const val PI = kotlin.math.PI
}
