/*
 * Wraps getLeftSafeArea as a Function3 value so it can be passed to firstValidArea.
 */
package app.obstructions2

import app.model.ObstructionArea
import app.util4.DisplaySize
import screenorientation.Orientation

internal object LeftSafeAreaFunction : Function3<DisplaySize, Orientation, ObstructionArea, Int> {
    public override operator fun invoke(
        p0: DisplaySize,
        p1: Orientation,
        p2: ObstructionArea,
    ): Int = getLeftSafeArea(p0, p1, p2)
}
