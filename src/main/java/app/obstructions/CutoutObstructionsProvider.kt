/*
 * Reports the display cutout as obstruction areas on API 28 and later. Returns null on older
 * systems, on two listed models, when no cutout exists, or when stored insets are near zero and
 * the content sits at screen origin. At densities other than 1, the first cutout is tested against
 * its inset to decide whether every rect is divided by the density. Rects past the right or bottom
 * edge are then shifted back inside.
 */
package app.obstructions

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import app.info.EnvironmentInfo
import app.lazy.ObstructionsProvider
import app.model.ObstructionArea
import app.obstructions2.toInsets
import app.util4.getDisplayCompat
import app.util4.getRealSize
import kotlin.math.max
import kotlin.math.roundToInt
import screenorientation.Orientation

class CutoutObstructionsProvider(
    private val environmentInfo: EnvironmentInfo
) : ObstructionsProvider {

    /**
     * Never assigned in this class and read only for the early-null check below. Null skips that
     * check.
     */
    var lastWindowInsets: WindowInsets? = null

    override suspend fun retrieveObstructions(
        activity: Activity, orientation: Orientation
    ): List<ObstructionArea>? {
        // Cutout APIs exist only from API 28, so older systems reach the final null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (environmentInfo.deviceInfo.model
                    .equals("ONEPLUS A6003", ignoreCase = true)
                || environmentInfo.deviceInfo.model
                    .equals("ONEPLUS A6013", ignoreCase = true)
            ) {
                return null
            }

            val window = activity.window
            val view = window.decorView

            // Insets of at most one pixel on every side count as none. If the content view's
            // screen position also sums to 0, null is returned without reading the cutout.
            lastWindowInsets.let {
                val insets = it?.toInsets()
                if (insets != null
                    && insets.left <= 1
                    && insets.top <= 1
                    && insets.right <= 1
                    && insets.bottom <= 1
                ) {
                    val contentView = view.findViewById<View>(android.R.id.content)!!

                    val location = IntArray(2)
                    contentView.getLocationOnScreen(location)

                    val isContentViewAtZeroZero = (location[0] + location[1]) == 0
                    if (isContentViewAtZeroZero) {
                        return null
                    }
                }
            }

            // From API 29 the cutout comes from the display. On API 28 it comes from the root
            // window insets, which are null while the view is detached.
            val displayCutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.display?.cutout
            } else {
                view.rootWindowInsets?.displayCutout
            }

            val boundingRects = displayCutout?.boundingRects?.takeIf { it.isNotEmpty() }
                ?: return null

            val realSize = getRealSize(activity.getDisplayCompat())
            val density = environmentInfo.deviceInfo
                .getDensity(context = activity)
            val screenHeightPx = realSize.height
            val screenWidthPx = realSize.width
            // Edge tests accept either the raw or the density-multiplied screen size. For example,
            // width 1080 at density 2.0 matches a right edge at 1080 or 2160.
            if (density != 1f) {
                val screenWidthPxWithDensity = (screenWidthPx * density).roundToInt()
                val screenHeightPxWithDensity = (screenHeightPx * density).roundToInt()

                val cutout = boundingRects.first()
                val insets = view.rootWindowInsets.toInsets()

                // Finds the edge the first cutout touches and tests whether its thickness fits
                // within that side's inset: true or false on a match, null if no handled edge
                // matches. A top or bottom cutout with a zero inset on that side falls through to
                // the left and right tests.
                val cutoutSideIsOnEdge = if (cutout.top == 0) {
                    // top
                    if (insets.top != 0) {
                        cutout.height() <= insets.top
                    } else if (cutout.left == 0) {
                        // left
                        cutout.width() <= insets.left
                    } else if (cutout.right in listOf(screenWidthPx, screenWidthPxWithDensity)) {
                        // right
                        cutout.width() <= insets.right
                    } else {
                        null
                    }
                } else if (cutout.bottom in listOf(
                        screenHeightPx,
                        screenHeightPxWithDensity
                    )
                ) {
                    // bottom
                    if (insets.bottom != 0) {
                        cutout.height() <= insets.bottom
                    } else if (cutout.left == 0) {
                        // left
                        cutout.width() <= insets.left
                    } else if (cutout.right in listOf(screenWidthPx, screenWidthPxWithDensity)) {
                        // right
                        cutout.width() <= insets.right
                    } else {
                        null
                    }
                } else if (cutout.left == 0) {
                    cutout.width() <= insets.left
                } else if (cutout.right in listOf(screenWidthPx, screenWidthPxWithDensity)) {
                    cutout.width() <= insets.right
                } else {
                    null
                }

                // scale the rects down only when the cutout does not fit into its inset
                if (cutoutSideIsOnEdge == false)
                    // Example at density 2.75: rect 400,0,680,120 with top inset 44 fails 120 <=
                    // 44 and becomes 145,0,247,44, because left and top truncate while right and
                    // bottom round. A null result leaves the rects unscaled.
                    for (cutout in boundingRects) {
                        cutout.left = (cutout.left / density).toInt()
                        cutout.right = (cutout.right / density).roundToInt()
                        cutout.top = (cutout.top / density).toInt()
                        cutout.bottom = (cutout.bottom / density).roundToInt()
                    }
            }
            // Rects are changed in place. Example with width 1080: left 1000, right 1150 overflows
            // by 70 and becomes 930 to 1080, keeping its width unless an edge would pass 0.
            boundingRects.forEach { cutout ->
                // shift cutouts that reach past the right edge of the screen back inside it
                if (cutout.right > screenWidthPx) {
                    val extraRightEdge = cutout.right - screenWidthPx
                    cutout.right -= extraRightEdge
                    cutout.right = max(0, cutout.right)
                    cutout.left -= extraRightEdge
                    cutout.left = max(0, cutout.left)
                }
                // shift cutouts that reach past the bottom edge of the screen back inside it
                if (cutout.bottom > screenHeightPx) {
                    val extraBottomEdge = cutout.bottom - screenHeightPx
                    cutout.bottom -= extraBottomEdge
                    cutout.bottom = max(0, cutout.bottom)
                    cutout.top -= extraBottomEdge
                    cutout.top = max(0, cutout.top)
                }
            }
            // Copies each rect's edges into an ObstructionArea, keeping order and count.
            return boundingRects.mapTo(ArrayList(boundingRects.size)) {
                ObstructionArea(it.left, it.top, it.right, it.bottom, false)
            }
        }
        return null
    }
}
