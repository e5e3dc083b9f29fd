@file:JvmName("EdgeToEdgeHelper")

package app.compliance3

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun applyEdgeToEdge(window: Window, contentView: View) {
    WindowCompat.setDecorFitsSystemWindows(window, false)

    // The controller chooses its implementation by API level: 30 and up, 26 to 29, or below 26.
    val helper = WindowInsetsControllerCompat(window, contentView)

    helper.hide(WindowInsetsCompat.Type.systemBars())
    helper.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}
