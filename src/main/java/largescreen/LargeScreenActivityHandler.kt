/*
 * Adapts an activity's requested orientation to a foldable's state. onCreate collects the view's
 * fold state in the lifecycle scope and passes the orientation to apply to a callback. Unfolding
 * remembers the current requested orientation and asks for full sensor. Folding restores the
 * remembered orientation, or else the activity's own orientation. savedOrientation and foldState
 * carry this state from one emission to the next.
 */
package largescreen

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.util.getActivityOrientation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.launch

class LargeScreenActivityHandler(
    private val view: LargeScreenView?,
    private val activity: FragmentActivity,
    private val lifecycle: LifecycleCoroutineScope
) {
    companion object {
        /**
         * Maps ActivityInfo screen orientation constants to their names; for example, 6 gives
         * SENSOR_LANDSCAPE. Any value outside -1 to 14 gives the unsupported text.
         */
        fun toOrientationName(requestedOrientation: Int): String {
            return when (requestedOrientation) {
                -1 -> "UNSPECIFIED"
                0 -> "LANDSCAPE"
                1 -> "PORTRAIT"
                2 -> "USER"
                3 -> "BEHIND"
                4 -> "SENSOR"
                5 -> "NOSENSOR"
                6 -> "SENSOR_LANDSCAPE"
                7 -> "SENSOR_PORTRAIT"
                8 -> "REVERSE_LANDSCAPE"
                9 -> "REVERSE_PORTRAIT"
                10 -> "FULL_SENSOR"
                11 -> "USER_LANDSCAPE"
                12 -> "USER_PORTRAIT"
                13 -> "FULL_USER"
                14 -> "LOCKED"
                else -> "UNSUPPORTED !?!"
            }
        }
    }

    var savedOrientation: Int? = null
    var foldState: FoldState = FoldState.FOLDED


    fun logState(calledFrom: String) {
        val requestedOrientation = activity.requestedOrientation
        val isPortrait = activity.resources.getBoolean(R.bool.is_portrait)
        val activityName = activity::class.simpleName
    }

    /**
     * Follows the fold state of [view] and reports the orientation the activity should request.
     *
     * @param onUpdateActivityOrientation Invoked with the orientation to apply whenever the fold state changes
     */
    fun onCreate(onUpdateActivityOrientation: (Int) -> Unit) {
        logState("onCreate")

        // With no view, nothing is collected and the callback is never called.
        view?.let { v ->
            lifecycle.launch {
                v.foldState.collect {
                    foldState = it

                    onUpdateActivityOrientation(
                        if (foldState == FoldState.FOLDED) {
                            // The saved value comes first, so after an unfold the next fold
                            // restores it. If both are null, error throws IllegalStateException
                            // inside the coroutine.
                            savedOrientation
                                ?: activity.getActivityOrientation()
                                ?: error("Unable to retrieve app orientation")
                        } else {
                            // Remember the current orientation so it can be restored once folded again
                            savedOrientation = activity.requestedOrientation

                            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                        }
                    )

                    logState("foldState:${foldState.toString()}")
                }
            }
        }
    }
}
