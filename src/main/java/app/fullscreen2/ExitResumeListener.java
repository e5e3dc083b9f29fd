/*
 * Dialog button handler that reattaches the activity's ad to the same activity, ignoring which
 * dialog and button fired it.
 */
package app.fullscreen2;

import android.content.DialogInterface;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

public final class ExitResumeListener implements DialogInterface.OnClickListener {
    public final FullscreenRendererActivity activity;

    public ExitResumeListener(FullscreenRendererActivity fullscreenRendererActivity) {
        this.activity = fullscreenRendererActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FullscreenRendererActivity fullscreenRendererActivity = this.activity;
        // The activity passed to attach is the same one whose view model supplies the ad.
        fullscreenRendererActivity.getViewModel().getAd().attach(fullscreenRendererActivity);
    }
}
