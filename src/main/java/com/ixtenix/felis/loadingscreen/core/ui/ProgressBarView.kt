/*
 * Shows progress by sliding a fill image sideways inside a masked frame; the layout is inflated
 * once and the fill is kept in a ContentBinding. Progress 0 places the fill one full width to the
 * left and progress 1 at rest. Each setProgress call cancels any running animation, then animates
 * from the previous target to the new one, or jumps when progress is exactly 1.
 */
package com.ixtenix.felis.loadingscreen.core.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.viewbinding.ViewBindings

import ui.binding.ContentBinding

import loadingscreen.progress.ProgressBarAnimatorListener

import com.ixtenix.mytalkingtomfriends2.aligames.R

class ProgressBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ContentBinding

    var animator: ObjectAnimator? = null
    /**
     * One listener instance, built with this view, is added to every animator that setProgress
     * creates.
     */
    private val animatorListener = ProgressBarAnimatorListener(this)

    /**
     * Holds the previous target, used as the start value of the next animation.
     */
    private var lastTranslationX = 2.1474836E9F

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.fls_ls_progress_bar, null, false
        )

        val progressBarFill = ViewBindings.findChildViewById(view, R.id.progressBarFill) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.progressBarFill))
            )
        ViewBindings.findChildViewById(view, R.id.progressBarMask) as ProgressBarMaskView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.progressBarMask))
            )

        val layout = view as ConstraintLayout
        binding = ContentBinding(layout, progressBarFill)
        addView(layout)
    }

    /**
     * Worked example: with measuredWidth 400 and progress 0.25, the target is (1 - 0.25) * -400 =
     * -300, so 100 px of the fill shows.
     */
    fun setProgress(progress: Float) = with(binding.imageView) {
        animator?.cancel()

        // On first reveal the fill is placed one full width to the left so it grows from empty;
        // before layout, measuredWidth is 0 and every position works out to 0.
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            lastTranslationX = -measuredWidth.toFloat()
            translationX = lastTranslationX
        }

        val targetTranslationX = (1F - progress).let { translationXPercentage ->
            translationXPercentage * -measuredWidth
        }

        // Exact equality with 1 skips animation and sets the final position at once, after any
        // earlier animator was already cancelled.
        if (progress == 1F) {
            translationX = targetTranslationX
        } else {
            animator = ObjectAnimator.ofFloat(this, "translationX", lastTranslationX, targetTranslationX).also { oa ->
                oa.addListener(animatorListener)
                oa.start()
            }
        }

        // The target is stored even if the animation is cancelled midway, so the next animation
        // starts from this value, not from where the fill stopped.
        lastTranslationX = targetTranslationX
    }
}
