/*
 * Clears the progress bar's animator reference when an animation ends, leaving start, cancel and
 * repeat events ignored.
 */
package loadingscreen.progress

import android.animation.Animator
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView

class ProgressBarAnimatorListener(private val progressBar: ProgressBarView) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        progressBar.animator = null
    }

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
