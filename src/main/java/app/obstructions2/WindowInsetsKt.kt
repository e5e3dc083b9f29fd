/*
 * Turns platform WindowInsets into CutoutInsets, using display-cutout insets on API 30 and newer
 * and the system-window insets on older versions.
 */
package app.obstructions2

import android.os.Build
import android.view.WindowInsets

fun WindowInsets.toInsets(): CutoutInsets {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val insets = getInsets(WindowInsets.Type.displayCutout())
        CutoutInsets(
            top = insets.top,
            left = insets.left,
            right = insets.right,
            bottom = insets.bottom
        )
    } else {
        CutoutInsets(
            top = systemWindowInsetTop,
            left = systemWindowInsetLeft,
            right = systemWindowInsetRight,
            bottom = systemWindowInsetBottom
        )
    }
}
