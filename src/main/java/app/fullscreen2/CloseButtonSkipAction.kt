/*
 * Records close-button visibility in the view model, then raises, shows and wires the button when
 * the activity has one.
 */
package app.fullscreen2

import android.view.View
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

fun showCloseButtonWithSkipAction(activity: FullscreenRendererActivity, skipAction: (() -> Unit)?) {
    // This flag is set even when closeButton is null.
    activity.viewModel.closeButtonVisible = true
    activity.closeButton?.let { closeButton ->
        closeButton.bringToFront()
        closeButton.visibility = View.VISIBLE
        closeButton.setOnClickListener(CloseClickListener(skipAction, activity, closeButton))
    }
}
