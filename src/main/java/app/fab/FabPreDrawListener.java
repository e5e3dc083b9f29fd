/*
 * Pre-draw listener for the floating action button. It takes a b_2 instance at construction but
 * keeps no reference to it.
 */
package app.fab;

import android.view.ViewTreeObserver;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public FabPreDrawListener(com.google.android.material.floatingactionbutton.b_2 impl) {
    }

    @Override
    public final boolean onPreDraw() {
            throw null;
    }
}
