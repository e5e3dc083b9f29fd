/*
 * Holds one inset value per display edge.
 */
package app.obstructions2

data class CutoutInsets(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
