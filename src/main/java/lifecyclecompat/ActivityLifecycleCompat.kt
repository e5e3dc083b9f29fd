package lifecyclecompat

import android.app.Activity
import android.window.OnBackInvokedDispatcher

/**
 * From API 34: the system back (gesture or key, dispatched as an OnBackInvokedCallback) reaches the
 * activity's own onBackPressed.
 */
object ActivityLifecycleCompat {
    fun register(activity: Activity) {
        activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
            @Suppress("DEPRECATION")
            activity.onBackPressed()
        }
    }
}
