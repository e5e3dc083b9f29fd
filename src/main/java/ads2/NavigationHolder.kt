/*
 * Holds one Navigator shared by every InterstitialAdController. shouldAnimate always returns true,
 * and navigate throws ClassCastException for a non-null context that is not an Activity.
 */
package ads2

import android.app.Activity
import app.activity.init.NavigationHelper

object NavigationHolder {
    val navigator = Navigator()

    class Navigator : NavigationHelper<Any>() {
        private val enabled: Boolean = true

        override fun shouldAnimate(): Boolean {
            return enabled
        }

        override fun navigate(context: Any?) {
            val activity = context as Activity?
        }
    }
}
