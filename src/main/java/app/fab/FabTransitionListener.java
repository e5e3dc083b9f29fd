/*
 * Animator listener for a floating action button transition. It holds the flag and listener passed
 * to its constructor and overrides the start and end callbacks.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FabTransitionListener extends AnimatorListenerAdapter {

    public final boolean userInitiated;
    public final com.google.android.material.floatingactionbutton.a_2 listener;

    /**
     * Only the flag and the listener are kept; the b_2 argument is not stored.
     */
    public FabTransitionListener(com.google.android.material.floatingactionbutton.b_2 impl, boolean userInitiated,
            com.google.android.material.floatingactionbutton.a_2 listener) {
        this.userInitiated = userInitiated;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        throw null;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        throw null;
    }
}
