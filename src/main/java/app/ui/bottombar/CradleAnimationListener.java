/*
 * Animator listener that records whether a cancel happened and, at the end, passes its stored menu
 * view, offset and flag on to the bar only if no cancel was seen.
 */
package app.ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/** Calls {@code BottomAppBar.y} with the menu view when the animation ends without being cancelled. */
public final class CradleAnimationListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;
    public final ActionMenuView menuView;
    public final int menuOffset;
    public final boolean animateVisibility;
    /**
     * Set once and never cleared, so reusing this listener after a cancel keeps skipping the end
     * call on later runs.
     */
    public boolean cancelled;

    public CradleAnimationListener(
            BottomAppBar bar, ActionMenuView menuView, int menuOffset, boolean animateVisibility) {
        super();
        this.bottomAppBar = bar;
        this.menuView = menuView;
        this.menuOffset = menuOffset;
        this.animateVisibility = animateVisibility;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Needed because Android also calls onAnimationEnd after a cancel. Without the flag, the
        // bar would be updated for a cancelled animation.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            bottomAppBar.getClass();
            bottomAppBar.y(menuView, menuOffset, animateVisibility, false);
        }
    }
}
