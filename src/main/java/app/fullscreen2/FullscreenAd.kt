package app.fullscreen2

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * What FullscreenRendererActivity hosts: the MRAID, VAST or native view creative.
 * dismiss() reads canFinish: true finishes directly, false calls onBackPressed().
 */
interface FullscreenAd {
    /** The layout the activity shows. */
    fun getState(): Int
    fun isReady(): Boolean
    fun isVisible(): Boolean
    fun canFinish(): Boolean
    fun pause()
    fun finish()
    fun start()
    fun attach(activity: FullscreenRendererActivity)
    fun onBackPressed()
}
