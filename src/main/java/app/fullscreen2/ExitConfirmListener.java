/*
 * Dialog button handler that runs the supplied close action and then pauses the activity's ad.
 */
package app.fullscreen2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.DialogInterface;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final Function0<Unit> action;
    public final FullscreenRendererActivity activity;

    public ExitConfirmListener(FullscreenRendererActivity fullscreenRendererActivity, Function0<Unit> closeAction) {
        this.action = closeAction;
        this.activity = fullscreenRendererActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FullscreenRendererActivity fullscreenRendererActivity = this.activity;
        // The action is invoked before pause(), so an exception from it leaves the ad unpaused;
        // the dialog and the button index are not used.
        this.action.invoke();
        fullscreenRendererActivity.getViewModel().getAd().pause();
    }
}
