package app.fullscreen

import logging.d0_2
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.e0_2
import androidx.core.view.g1_2
import androidx.core.view.r1_2
import androidx.core.view.s1_2
import androidx.core.view.t1_2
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

fun configureWindowInsets(window: Window, contentView: View) {
    val context = window.context

    // The branch depends on a packaged string resource, so it varies by build resources rather
    // than by device.
    val appStore = context.getString(R.string.felis_app_store_group)
    val isPlayAutoVariant = appStore == "googleplayauto"

    // For "googleplayauto" the window only gets g1_2.a(window, true), and no bar helper is created
    // or applied.
    if (isPlayAutoVariant) {

        g1_2.a(window, true)
    } else {

        // All other builds pass false and then apply the API-specific helper below.
        g1_2.a(window, false)
        val windowInsetsController = e0_2(contentView)

        // Check if the API level is 30 (Android 11) or higher.
        val systemBarsHelper: d0_2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Use t1_2 for API 30 and above.
            t1_2(window, windowInsetsController)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Use s1_2 for API 26 (Android 8.0) to 29 (Android 10).
            s1_2(window, windowInsetsController)
        } else {
            // Use r1_2 as a fallback for lower API levels.
            r1_2(window, windowInsetsController)
        }

        // Apply the system bar configuration through the helper.
        systemBarsHelper.H(WindowInsetsCompat.Type.systemBars())
        // H runs before R, both on the helper chosen for this API level.
        systemBarsHelper.R()
    }
}
