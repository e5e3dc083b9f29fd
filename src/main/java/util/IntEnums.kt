package util

/**
 * Enums that the code passes around as ints: value 1 is the first constant.
 */
object IntEnums {
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1
}
