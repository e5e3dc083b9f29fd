/*
 * Holds per-ad fullscreen state: the ad, close, skip and back flags, listener and window insets.
 */
package app.fullscreen2

import androidx.lifecycle.ViewModel
import com.ixtenix.inventory.renderer.common.RendererTarget

class FullscreenAdViewModel : ViewModel() {
    /**
     * This must be assigned before dismiss() is called, or lateinit throws.
     */
    lateinit var ad: FullscreenAd

    var finished: Boolean = false
    var closeButtonVisible: Boolean = false
    var skipEnabled: Boolean = false
    var closeOnBack = false
    var listener: RendererTarget? = null
    var insets = Insets(0, 0, 0, 0)

    fun dismiss() {
        if (ad.canFinish()) {
            ad.finish()
        } else {
            ad.onBackPressed()
        }
    }
}
