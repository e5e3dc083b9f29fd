/*
 * Immutable value holding a screen's width, height, size and dpi.
 */
package app.info

data class ScreenProperties(
    val width: Int,
    val height: Int,
    val size: Int,
    val dpi: Int
)
