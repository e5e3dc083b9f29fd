/*
 * Holds a display's width and height in pixels, as getRealSize returns them.
 */
package app.util4

data class DisplaySize(val width: Int, val height: Int)
