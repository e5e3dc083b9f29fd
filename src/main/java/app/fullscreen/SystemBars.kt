package app.fullscreen

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ixtenix.mytalkingtomfriends2.aligames.R

/**
 * Configures system bar handling for the activity's window.
 *
 * @receiver The Activity to which the window belongs.
 * @param contentView The Activity's content view, usually the root view.
 */
fun Activity.setupEdgeToEdge(contentView: View) {
    val window = window
    configureWindowInsets(window, contentView)
}

/** Hides the status and navigation bars; a swipe shows them for a moment. */
fun hideSystemBars(window: Window, view: View) {
    val controller = WindowInsetsControllerCompat(window, view)
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller.hide(WindowInsetsCompat.Type.systemBars())
}

fun configureWindowInsets(window: Window, contentView: View) {
    val context = window.context

    // The branch depends on a packaged string resource, so it varies by build resources rather
    // than by device.
    val appStore = context.getString(R.string.felis_app_store_group)
    val isPlayAutoVariant = appStore == "googleplayauto"

    // For "googleplayauto" the window keeps fitting the system windows, and the bars stay.
    if (isPlayAutoVariant) {

        WindowCompat.setDecorFitsSystemWindows(window, true)
    } else {

        // All other builds draw edge to edge with the system bars hidden; a swipe shows them for
        // a while.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val systemBarsController = WindowInsetsControllerCompat(window, contentView)
        systemBarsController.hide(WindowInsetsCompat.Type.systemBars())
        systemBarsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
