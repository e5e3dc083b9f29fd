/*
 * Ties an animator set to a view's window attachment: it starts the set on attach and cancels it
 * on detach, so it does not keep running for a detached view.
 */
package app.ui.promo;

import android.animation.AnimatorSet;
import android.view.View;

public final class AnimatorAttachListener implements View.OnAttachStateChangeListener {

    public final AnimatorSet animator;

    public AnimatorAttachListener(AnimatorSet animator) {
        this.animator = animator;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        animator.start();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        animator.cancel();
    }
}
