/*
 * Checks firstValidArea for each edge's safe-area function on a 1080x2400 display. Each test gives
 * a list of obstruction areas and an orientation and expects that edge's inset in pixels, or 0
 * when no area applies.
 */
package app.obstructions2

import app.model.ObstructionArea
import app.util4.DisplaySize
import org.junit.Assert.assertEquals
import org.junit.Test
import screenorientation.Orientation

class SafeAreaTest {
    /**
     * Portrait size; the landscape case builds its own 2400x1080.
     */
    private val size = DisplaySize(1080, 2400)

    @Test
    fun notchAtTheTopGivesTheTopInsetOnly() {
        // A notch from y 0 to 80 touching the top edge gives a top inset of 80 and 0 on the other
        // edges.
        val notch = listOf(ObstructionArea(400, 0, 680, 80))
        assertEquals(80, notch.firstValidArea(size, Orientation.PORTRAIT, TopSafeAreaFunction))
        assertEquals(0, notch.firstValidArea(size, Orientation.PORTRAIT, BottomSafeAreaFunction))
        assertEquals(0, notch.firstValidArea(size, Orientation.PORTRAIT, LeftSafeAreaFunction))
        assertEquals(0, notch.firstValidArea(size, Orientation.PORTRAIT, RightSafeAreaFunction))
    }

    @Test
    fun cornerAreasCountForTheSideThatMatchesTheOrientation() {
        // A corner area 90 wide and 120 tall: portrait counts its height for the top, landscape
        // its width for the left.
        val corner = listOf(ObstructionArea(0, 0, 90, 120))
        // Upright, a top-left corner cutout pushes the top edge down.
        assertEquals(120, corner.firstValidArea(size, Orientation.PORTRAIT, TopSafeAreaFunction))
        assertEquals(0, corner.firstValidArea(size, Orientation.PORTRAIT, LeftSafeAreaFunction))
        // Sideways, the same area pushes the left edge in instead.
        val wide = DisplaySize(2400, 1080)
        assertEquals(0, corner.firstValidArea(wide, Orientation.LANDSCAPE, TopSafeAreaFunction))
        assertEquals(90, corner.firstValidArea(wide, Orientation.LANDSCAPE, LeftSafeAreaFunction))
    }

    @Test
    fun bottomAreaGivesItsHeightAndTheFirstMatchingAreaWins() {
        // The zero-width first area gives no bottom inset; the second, y 2300 to 2400, wins with
        // 100 ahead of the full-width bar's 200.
        val areas = listOf(ObstructionArea(0, 5, 0, 10), ObstructionArea(300, 2300, 780, 2400), ObstructionArea(0, 2200, 1080, 2400))
        assertEquals(100, areas.firstValidArea(size, Orientation.PORTRAIT, BottomSafeAreaFunction))
    }
}
