/*
 * Callback that sets a FloatingActionButton's horizontal translation to the value bottomAppBar.w
 * gives for a fixed offset. It then hands the button a nested callback whose b only dereferences
 * the bar.
 */
package app.ui.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslationListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomAppBar;
    /**
     * Fixed at construction, so every call passes the same value to w.
     */
    public final int translationOffset;

    public FabTranslationListener(BottomAppBar bottomAppBar, int translationOffset) {
        this.bottomAppBar = bottomAppBar;
        this.translationOffset = translationOffset;
    }

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(bottomAppBar.w(translationOffset));

        floatingActionButton.j(
                new FloatingActionButton.a_2() {
                    @Override
                    public final void b() {
                        bottomAppBar.getClass();
                    }
                },
                true);
    }
}
