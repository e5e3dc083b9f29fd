package app.fullscreen

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * Sets up system bar handling for an activity's content view.
 *
 * Below Android SDK version 30 it also listens for system UI visibility changes.
 */
class SystemUiVisibilityController(val activity: Activity) {
    lateinit var contentView: View

    fun attach(view: View) {
        this.contentView = view
        activity.setupEdgeToEdge(view)
        // The visibility listener is registered only below API 30 (Android 11); from API 30 on,
        // only the edge-to-edge setup runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(this))
        }
    }
}
