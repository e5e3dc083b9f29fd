/*
 * Value type for four edge inset sizes, compared and copied by value.
 */
package app.fullscreen2

data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int)
