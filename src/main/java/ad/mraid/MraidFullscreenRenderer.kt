package ad.mraid

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.u_2
import app.fullscreen2.FullscreenRenderer
import app.fullscreen2.ResultSender
import app.fullscreen2.removeFromParent
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.mytalkingtomfriends2.aligames.R

class MraidFullscreenRenderer(
    private val adTag: RendererTarget,
    owner: u_2,
    private val hostActivity: FullscreenRendererActivity,
    private val onViewAttached: (String?) -> Unit
) : FullscreenRenderer {

    var rewardGranted: Boolean = false

    private val events: ResultSender by lazy { hostActivity.resultSender }
    /**
     * The bridge is resolved on first use, not at construction.
     */
    private val bridge: MraidBridge by lazy { adTag.resolve(owner) as MraidBridge }

    private val layoutId: Int = R.layout.navidad_view_layout
    private val rewarded: Boolean = adTag.settings.isRewarded
    private var resumed: Boolean = true

    // A rewarded ad may only be closed once the reward has been granted.
    override fun canClose(): Boolean = if (adTag.settings.isRewarded) rewardGranted else true

    /**
     * Unlike finish(), close() never sends 5, even for rewarded ads.
     */
    override fun close() {
        events.send(6, null)
        bridge.release()
        hostActivity.finish()
    }

    override fun getLayoutId(): Int = layoutId

    override fun finish() {
        // Rewarded ads send 5 before 6, so the receiver gets 5 first.
        if (adTag.settings.isRewarded) {
            events.send(5, null)
        }
        events.send(6, null)
        bridge.release()
        hostActivity.finish()
    }

    override fun onPause() {
        bridge.pause()
        resumed = false
    }

    override fun isRewarded(): Boolean = rewarded

    override fun isResumed(): Boolean = resumed

    override fun onResume(activity: FullscreenRendererActivity) {
        bridge.resume()
        resumed = true
    }

    override fun start() {
        // A view may have only one parent, and addView throws otherwise. The bridge view is
        // detached from any earlier container first.
        bridge.view.removeFromParent()
        val group: ViewGroup? = hostActivity.findViewById<RelativeLayout>(R.id.view_layout)
        if (group != null) {
            // Index 0 places the ad beneath the layout's other children. It is shown and reported
            // only when the container exists.
            group.addView(bridge.view, 0)
            bridge.show()
            onViewAttached(adTag.settings.adId)
        }
        // These callbacks are wired even if the container is missing. A granted reward is what
        // lets canClose() return true.
        bridge.onClose = { finish() }
        bridge.onRewardGranted = { rewardGranted = true }
    }
}
