package core

import android.app.Activity

/**
 * Puts back a window's display cutout mode (`WindowManager.LayoutParams.layoutInDisplayCutoutMode`)
 * that a full-screen ad captured before it showed.
 */
object CutoutMode {
    /** Nothing happens without an activity, a window or a captured mode. */
    @JvmStatic
    fun apply(activity: Activity?, mode: Int?) {
        val window = activity?.window ?: return
        if (mode == null) return
        val attributes = window.attributes
        attributes.layoutInDisplayCutoutMode = mode
        window.attributes = attributes
    }
}
