/*
 * Supplies two close-related actions for the fullscreen renderer, chosen by kind: kind 0 finishes
 * or backs out of the ad and returns Unit, while any other kind looks up the close button view.
 */
package app.fullscreen2;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;
import com.ixtenix.mytalkingtomfriends2.aligames.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseAction implements Function0<Object> {
    public final int kind;
    public final FullscreenRendererActivity activity;

    public CloseAction(FullscreenRendererActivity fullscreenRendererActivity, int i) {
        this.kind = i;
        this.activity = fullscreenRendererActivity;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                FullscreenRendererActivity fullscreenRendererActivity = this.activity;
                // Finishing is only attempted when the ad reports it can finish; otherwise the ad
                // receives a back press instead.
                if (fullscreenRendererActivity.getViewModel().getAd().canFinish()) {
                    fullscreenRendererActivity.getViewModel().getAd().finish();
                } else {
                    fullscreenRendererActivity.getViewModel().getAd().onBackPressed();
                }
                return Unit.INSTANCE;
            default:
                FullscreenRendererActivity fullscreenRendererActivity2 = this.activity;
                // The cast throws if the view that is found is not an AppCompatImageView.
                return (AppCompatImageView) fullscreenRendererActivity2.findViewById(R.id.navidad_close_button);
        }
    }
}
