package screenorientation

/**
 * The display's orientation, as AppUtils.getDisplayOrientation reads it from the rotation.
 */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
    REVERSE_PORTRAIT,
    REVERSE_LANDSCAPE;

    fun isUpright(): Boolean = this == PORTRAIT || this == REVERSE_PORTRAIT
}
