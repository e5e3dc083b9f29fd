package ad.mraid

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.fullscreen2.FullscreenAd
import app.fullscreen2.ResultSender
import app.fullscreen2.removeFromParent
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlin.time.Duration

class MraidFullscreenRenderer(
    private val adTag: RendererTarget,
    owner: LifecycleCoroutineScope,
    private val hostActivity: FullscreenRendererActivity,
    private val onViewAttached: (Duration?) -> Unit
) : FullscreenAd {

    var rewardGranted: Boolean = false

    private val events: ResultSender by lazy { hostActivity.resultSender }
    /**
     * The bridge is resolved on first use, not at construction: an object target brings its own,
     * a URL target gets a new one that starts expanded.
     */
    private val bridge: MraidBridge by lazy {
        when (adTag) {
            is RendererTarget.ObjectTarget -> adTag.value
            is RendererTarget.UrlTarget ->
                MraidBridge(hostActivity, adTag.value, RendererState.EXPANDED, owner, events, adTag.settings)
            else -> throw IllegalArgumentException("AdTag is required.")
        }
    }

    private val layoutId: Int = R.layout.navidad_view_layout
    private val rewarded: Boolean = adTag.settings.isRewarded
    private var resumed: Boolean = true

    // A rewarded ad may only be closed once the reward has been granted.
    override fun canFinish(): Boolean = if (adTag.settings.isRewarded) rewardGranted else true

    /**
     * Unlike finish(), a back press never sends 5, even for rewarded ads.
     */
    override fun onBackPressed() {
        events.send(6, null)
        bridge.release()
        hostActivity.finish()
    }

    override fun getState(): Int = layoutId

    override fun finish() {
        // Rewarded ads send 5 before 6 once the reward is granted, so the receiver gets 5 first.
        if (adTag.settings.isRewarded && rewardGranted) {
            events.send(5, null)
        }
        events.send(6, null)
        bridge.release()
        hostActivity.finish()
    }

    override fun pause() {
        bridge.pause()
        resumed = false
    }

    override fun isVisible(): Boolean = rewarded

    override fun isReady(): Boolean = resumed

    override fun attach(activity: FullscreenRendererActivity) {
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
            onViewAttached(adTag.settings.showCloseButtonAfter)
        }
        // These callbacks are wired even if the container is missing. A granted reward is what
        // lets canFinish() return true.
        bridge.onClose = { finish() }
        bridge.onRewardGranted = { rewardGranted = true }
    }
}
