package app.fullscreen2;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final AppCompatImageView closeButton;
    public final wp.a_2 action;
    public final FullscreenRendererActivity activity;

    public CloseClickListener(wp.a_2 closeAction, FullscreenRendererActivity fullscreenRendererActivity, AppCompatImageView appCompatImageView) {
        this.action = closeAction;
        this.activity = fullscreenRendererActivity;
        this.closeButton = appCompatImageView;
    }

    @Override
    public final void onClick(View view) {
        wp.a_2 closeAction = this.action;
        FullscreenRendererActivity fullscreenRendererActivity = this.activity;
        // Skips the confirmation dialog when there is no action to confirm or the controller is
        // not visible. It then closes at once, the same way CloseAction kind 0 does.
        if (closeAction == null || !fullscreenRendererActivity.getComponent().getController().isVisible()) {
            if (fullscreenRendererActivity.getComponent().getController().canFinish()) {
                fullscreenRendererActivity.getComponent().getController().finish();
                return;
            } else {
                fullscreenRendererActivity.getComponent().getController().onBackPressed();
                return;
            }
        }
        // The dialog is built from the close button's root view context rather than the activity
        // reference.
        Context context = this.closeButton.getRootView().getContext();
        xp.m_2.e(context, "getContext(...)");
        fullscreenRendererActivity.showCloseConfirmation(context, closeAction);
    }
}
