/*
 * Works out how far one rectangular obstruction reaches in from a single display edge, using the
 * display size and whether the orientation is upright. Each edge function returns -1 when the
 * obstruction does not touch that edge, and firstValidArea skips that value when it scans a list.
 */
package app.obstructions2

import app.model.ObstructionArea
import app.util4.DisplaySize
import screenorientation.Orientation

/**
 * Returns the first non-negative result in list order, or 0 for an empty list or all -1; a result
 * of 0 also stops the scan, so results -1, 0, 80 give 0.
 */
public fun List<ObstructionArea>.firstValidArea(
    displaySize: DisplaySize,
    orientation: Orientation,
    getArea: Function3<DisplaySize, Orientation, ObstructionArea, Int>,
): Int = firstNotNullOfOrNull {
    obstructionArea ->
    var area = getArea.invoke(displaySize, orientation, obstructionArea)
    if (area >= 0) area else null
} ?: 0

/**
 * Example: an area with left 0, top 0 and bottom 80 gives 80 when upright and 0 otherwise, as does
 * a corner area whose right edge is at the display width.
 */
public fun getTopSafeArea(
    displaySize: DisplaySize,
    orientation: Orientation,
    obstructionArea: ObstructionArea,
): Int = if (obstructionArea.top != 0) {
    -1
} else if (obstructionArea.left == 0) if (!orientation.isUpright()) 0 else obstructionArea.bottom else if (obstructionArea.right == displaySize.width && !orientation.isUpright()) {
    0
} else obstructionArea.bottom

public fun getBottomSafeArea(
    displaySize: DisplaySize,
    orientation: Orientation,
    obstructionArea: ObstructionArea,
): Int = if (obstructionArea.bottom != displaySize.height) {
    -1
} else if (obstructionArea.left == 0) if (!orientation.isUpright()) 0 else obstructionArea.bottom -
        obstructionArea.top else if (obstructionArea.right != displaySize.width || orientation.isUpright()) {
    obstructionArea.bottom - obstructionArea.top
} else 0

/**
 * When upright, corner areas add nothing to the left inset; an area that touches only the left
 * edge yields its right.
 */
public fun getLeftSafeArea(
    displaySize: DisplaySize,
    orientation: Orientation,
    obstructionArea: ObstructionArea,
): Int = if (obstructionArea.left != 0) {
    -1
} else if (obstructionArea.top == 0) {
    if (orientation.isUpright()) 0 else obstructionArea.right
} else if (obstructionArea.bottom == displaySize.height && orientation.isUpright()) {
    0
} else obstructionArea.right

public fun getRightSafeArea(
    displaySize: DisplaySize,
    orientation: Orientation,
    obstructionArea: ObstructionArea,
): Int = if (obstructionArea.right != displaySize.width) {
    -1
} else if (obstructionArea.top == 0) {
    if (orientation.isUpright()) 0 else obstructionArea.right - obstructionArea.left
} else if (obstructionArea.bottom == displaySize.height && orientation.isUpright()) {
    0
} else obstructionArea.right - obstructionArea.left
