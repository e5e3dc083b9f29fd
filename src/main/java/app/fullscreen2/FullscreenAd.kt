package app.fullscreen2

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * dismiss() reads canFinish: true finishes directly, false calls onBackPressed().
 */
interface FullscreenAd {
    val state: Int
    val isReady: Boolean
    val isVisible: Boolean
    val canFinish: Boolean
    fun pause()
    fun finish()
    fun start()
    fun attach(activity: FullscreenRendererActivity)
    fun onBackPressed()
}
