/*
 * View binding for the loading screen: it holds the root ConstraintLayout together with the image,
 * outlined text and progress bar views inside it.
 */
package app.loadingscreen.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView;
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class LoadingScreenViews implements ViewBinding {

    public final ImageView backgroundView;
    public final ImageView logoView;
    public final ProgressBarView progressView;
    public final ConstraintLayout rootLayout;
    public final OutlineTextView titleView;

    /**
     * The constructor takes root, logo, background, title, then progress, which is not the field
     * declaration order, so callers must pass views by that position; no argument is checked for
     * null.
     */
    public LoadingScreenViews(ConstraintLayout rootLayout, ImageView logoView, ImageView backgroundView, OutlineTextView titleView, ProgressBarView progressView) {
        this.rootLayout = rootLayout;
        this.logoView = logoView;
        this.backgroundView = backgroundView;
        this.titleView = titleView;
        this.progressView = progressView;
    }

    /**
     * Returns the root layout the binding was constructed with, as the ViewBinding contract
     * requires.
     */
    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
