package app.fullscreen2

import android.view.Window
import android.widget.LinearLayout
import androidx.core.view.ViewCompat

/**
 * Needed to apply window insets.
 */
fun applyInsets(window: Window, layout: LinearLayout?) {
    // Decor view does not fit system windows, the listener applies the insets instead
    ViewCompat.setFitsSystemWindows(window.decorView, false)
    // Replaces any earlier listener on the decor view, since a view holds only one.
    window.decorView.setOnApplyWindowInsetsListener(WindowInsetsListener(window, layout))
    // Request immediate dispatch of window insets
    ViewCompat.requestApplyInsets(window.decorView)
}
