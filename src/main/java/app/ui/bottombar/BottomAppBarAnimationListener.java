/*
 * Animator listener tied to one BottomAppBar. Its start callback does nothing beyond dereferencing
 * the bar, which throws on null.
 */
package app.ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Clears {@code BottomAppBar.R} when the animation ends.
 */
public final class BottomAppBarAnimationListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimationListener(BottomAppBar bar) {
        super();
        this.bottomAppBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        bottomAppBar.getClass();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bottomAppBar.getClass();
        // Android also calls onAnimationEnd after a cancel, so R is cleared whether the animation
        // completes or is cancelled.
        bottomAppBar.R = null;
    }
}
