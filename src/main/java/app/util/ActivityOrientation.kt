/*
 * Reads the screen orientation an activity declares in its package entry and applies it, and works
 * out which way the display is turned from its real size and rotation. applyActivityOrientation
 * lets an activity that is an OrientationGate apply its own orientation instead.
 */
package app.util

import android.app.Activity
import app.util4.getDisplayCompat
import app.util4.getPackageInfoCompat
import app.util4.getRealSize
import screenorientation.Orientation
import screenorientation.OrientationGate

// The activity orientation helpers, split back out of the shrinker-merged AppUtils.java
// (app/lazy/DisplayObstructionsImpl imports them as the extensions they are here).

fun Activity.getActivityOrientation(): Int? {
    val activityInfos = packageManager.getPackageInfoCompat(packageName, 1).activities
    // Matching targetActivity too lets an activity opened through an alias find its entry; no
    // match or no activity list gives null.
    val activityInfo = activityInfos?.firstOrNull {
        it.name == javaClass.name || it.targetActivity == javaClass.name
    }
    return activityInfo?.screenOrientation
}

fun Activity.getDisplayOrientation(): Orientation {
    val displayCompat = getDisplayCompat()
    val realSize = getRealSize(displayCompat)
    val rotation = displayCompat.rotation
    val width = realSize.width
    val height = realSize.height
    // Portrait-shaped when upright, or landscape-shaped when turned sideways
    return if (width < height && (rotation == 0 || rotation == 2) || width > height && (rotation == 1 || rotation == 3)) {
        // For example, 1600x2560 at rotation 0 gives PORTRAIT; a rotation outside 0 to 3 throws.
        when (rotation) {
            0 -> Orientation.PORTRAIT
            1 -> Orientation.REVERSE_LANDSCAPE
            2 -> Orientation.REVERSE_PORTRAIT
            3 -> Orientation.LANDSCAPE
            else -> throw IllegalStateException("Invalid rotation")
        }
    } else {
        // Reached when the size's shape disagrees with the rotation; for example, 2560x1600 at
        // rotation 0 gives REVERSE_LANDSCAPE.
        when (rotation) {
            0 -> Orientation.REVERSE_LANDSCAPE
            1 -> Orientation.REVERSE_PORTRAIT
            2 -> Orientation.LANDSCAPE
            3 -> Orientation.PORTRAIT
            else -> throw IllegalStateException("Invalid rotation")
        }
    }
}

fun Activity.applyActivityOrientation() {
    if (this is OrientationGate) {
        applyScreenOrientation()
        return
    }
    val activityOrientation = getActivityOrientation()
    // Left unchanged when no entry declares an orientation or the requested one already matches.
    if (activityOrientation != null && requestedOrientation != activityOrientation) {
        requestedOrientation = activityOrientation
    }
}
