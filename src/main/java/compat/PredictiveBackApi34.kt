package compat

import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity

/** From API 34: lets the back gesture reach the activity's back dispatcher. */
object PredictiveBackApi34 {
    fun register(activity: ComponentActivity) {
        activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
