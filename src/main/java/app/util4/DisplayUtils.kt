/*
 * Helpers that get an activity's display and its full size in pixels.
 */
package app.util4

import android.app.Activity
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import localnotifications.NotificationException
import android.content.Context.DISPLAY_SERVICE

@Suppress("DEPRECATION")
fun Activity.getDisplayCompat(): Display =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On API 30 and later a null display is reported as a non-fatal error and the default
        // display from DisplayManager is used; if that is also null, the !! throws.
        display ?: run {
            FelisErrorReporting.reportNonFatalError(NotificationException())
            (getSystemService(DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
        }!!
    } else {
        windowManager.defaultDisplay!!
    }

@Suppress("DEPRECATION")
fun getRealSize(display: Display): DisplaySize {
    val displayMetrics = DisplayMetrics()
    // Real metrics give the whole display size without subtracting system decorations.
    display.getRealMetrics(displayMetrics)
    return DisplaySize(displayMetrics.widthPixels, displayMetrics.heightPixels)
}
