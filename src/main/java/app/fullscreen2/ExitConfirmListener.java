package app.fullscreen2;

import android.content.DialogInterface;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

/**
 * Handles the confirm button of the close dialog. It runs the close action first and only then
 * pauses the activity.
 */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final wp.a_2 action;
    public final FullscreenRendererActivity activity;

    public ExitConfirmListener(FullscreenRendererActivity fullscreenRendererActivity, wp.a_2 closeAction) {
        this.action = closeAction;
        this.activity = fullscreenRendererActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FullscreenRendererActivity fullscreenRendererActivity = this.activity;
        FullscreenRendererActivity.Launcher launcher = FullscreenRendererActivity.LAUNCHER;
        this.action.invoke();
        fullscreenRendererActivity.onPause();
    }
}
