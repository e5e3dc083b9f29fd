package app.model

/**
 * A rectangle of the display, in real pixels, that content should keep clear of.
 */
data class ObstructionArea(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val blocking: Boolean = false,
)
