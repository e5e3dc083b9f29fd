package app.fullscreen2;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;
import com.ixtenix.mytalkingtomfriends2.aligames.R;

import hp.q_2;

/**
 * Runs one of two actions picked by kind: 0 closes the fullscreen renderer, and any other value
 * looks up the close button view.
 */
public final class CloseAction implements wp.a_2 {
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
                FullscreenRendererActivity.Launcher launcher = FullscreenRendererActivity.LAUNCHER;
                // Finishes directly when the controller allows it. Otherwise it goes through the
                // controller's back handling.
                if (fullscreenRendererActivity.getComponent().getController().canFinish()) {
                    fullscreenRendererActivity.getComponent().getController().finish();
                } else {
                    fullscreenRendererActivity.getComponent().getController().onBackPressed();
                }
                return q_2.a;
            default:
                FullscreenRendererActivity fullscreenRendererActivity2 = this.activity;
                FullscreenRendererActivity.Launcher launcher2 = FullscreenRendererActivity.LAUNCHER;
                // Returns the view, or null if the layout has no view with this id.
                return (AppCompatImageView) fullscreenRendererActivity2.findViewById(R.id.navidad_close_button);
        }
    }
}
