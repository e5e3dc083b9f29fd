/*
 * Handles taps on the fullscreen close button: with no close action or a hidden ad it ends the ad
 * directly, otherwise it asks the activity to show a skip dialog carrying the action.
 */
package app.fullscreen2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final AppCompatImageView closeButton;
    public final Function0<Unit> action;
    public final FullscreenRendererActivity activity;

    public CloseClickListener(Function0<Unit> closeAction, FullscreenRendererActivity fullscreenRendererActivity, AppCompatImageView appCompatImageView) {
        this.action = closeAction;
        this.activity = fullscreenRendererActivity;
        this.closeButton = appCompatImageView;
    }

    @Override
    public final void onClick(View view) {
        Function0<Unit> closeAction = this.action;
        FullscreenRendererActivity fullscreenRendererActivity = this.activity;
        // Either condition is enough to bypass the dialog; the ad's visibility is only checked
        // when an action exists.
        if (closeAction == null || !fullscreenRendererActivity.getViewModel().getAd().isVisible()) {
            // Uses the same finish-or-back rule as CloseAction kind 0.
            if (fullscreenRendererActivity.getViewModel().getAd().canFinish()) {
                fullscreenRendererActivity.getViewModel().getAd().finish();
                return;
            } else {
                fullscreenRendererActivity.getViewModel().getAd().onBackPressed();
                return;
            }
        }
        // The dialog context comes from the close button's root view rather than from the activity
        // field.
        Context context = this.closeButton.getRootView().getContext();
                fullscreenRendererActivity.showSkipDialog(context, closeAction);
    }
}
