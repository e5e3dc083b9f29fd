package transition

import android.app.Activity

/** From API 34: closes the activity without an animation. */
object ActivityTransitionApi34 {
    fun overrideCloseTransition(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
    }
}
