/*
 * Animator listener for a floating action button animation. It records whether the animation was
 * cancelled, and it keeps a flag and a listener passed in at construction.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FabAnimationListener extends AnimatorListenerAdapter {
  /**
   * Set to true once onAnimationCancel fires. Nothing here resets it, so it stays true for the
   * life of the instance.
   */
  public boolean cancelled;
  public final boolean userInitiated;
  public final com.google.android.material.floatingactionbutton.a_2 listener;

  /**
   * The b_2 argument is accepted but not stored.
   */
  public FabAnimationListener(com.google.android.material.floatingactionbutton.b_2 impl, boolean userInitiated,
      com.google.android.material.floatingactionbutton.a_2 listener) {
    this.userInitiated = userInitiated;
    this.listener = listener;
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    cancelled = true;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    throw null;
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    throw null;
  }
}
