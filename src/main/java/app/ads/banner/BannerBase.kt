/*
 * Shows a banner ad inside a container that the caller supplies, and does its view work on
 * mainDispatcher. show keeps the container through a weak reference and uses its single
 * FrameLayout child as the ad slot. It hands the caller a flow of size updates driven by layout
 * changes, then passes the ad to the subclass's showAd. hide passes it to hideAd, and both do
 * nothing when adUnit is null.
 */
package app.ads.banner

import ads6.AdEventListener
import ads6.AdsApi
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.info.EnvironmentInfo
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

abstract class BannerBase(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    @JvmField internal val adUnit: AdsApi?,
    private val environmentInfo: EnvironmentInfo
) : Banner {
    /**
     * Weak, so this banner does not keep a container alive; reads go through currentContainer.
     */
    private var containerRef: WeakReference<ViewGroup>? = null

    /**
     * Called only from show, on mainDispatcher, with a non-null adUnit and the container's
     * FrameLayout child.
     */
    abstract fun showAd(ads: AdsApi?, container: FrameLayout, listener: BannerShowListener): Unit?

    abstract fun hideAd(ads: AdsApi?): Unit?

    class BannerShowListener(private val onClick: () -> Unit) : AdEventListener {
        override fun onRequested(adUnits: AdUnits, adProviderId: String) {
        }

        override fun onFailed(adUnits: AdUnits, adProviderId: String, message: String) {
        }

        // Only onReady reaches the callback given to show; every other event is ignored.
        override fun onReady(adUnits: AdUnits) {
            onClick()
        }

        override fun onMetadata(adUnits: AdUnits, adProviderId: String, parameters: Map<String, String>) {
        }

        override fun onVisibilityChanged(adUnits: AdUnits, adProviderId: String, visible: Boolean) {
        }

        override fun onClosed(adUnits: AdUnits, adProviderId: String) {
        }
    }

    /**
     * Null before the first show or once the container has been garbage collected.
     */
    val currentContainer: ViewGroup?
        get() = containerRef?.get()

    /**
     * Example: a view at (10, 200) that is 300 by 50 gives Rect(10, 200, 310, 250); with width 0
     * on a 1080-wide screen, right becomes 1090.
     */
    fun getBoundingBox(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val width = view.width
        // A view without a width yet is taken as wide as the screen
        val right = (if (width == 0) environmentInfo.deviceInfo.screenProperties.width else width) + left
        val bottom = view.height + top
        return Rect(left, top, right, bottom)
    }

    override fun show(
        container: ViewGroup,
        sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit,
        onClick: () -> Unit
    ) {
        // Runs on mainDispatcher because it reads and attaches to the view hierarchy.
        scope.launch(mainDispatcher) {
            if (currentContainer != container) {
                containerRef = WeakReference(container)
            }
            // The slot exists only when the container has exactly one child and that child is a
            // FrameLayout; otherwise no ad is shown, but sizeUpdate is still called.
            val frame =
                if (currentContainer?.childCount == 1) {
                    currentContainer?.let { v ->
                        val child = v.getChildAt(0)
                        if (child is FrameLayout) {
                            child
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            // Cold flow: the layout listener is added only while the flow is collected and is
            // removed through awaitClose when collection ends, so each collector gets its own
            // listener.
            val sizeFlow =
                currentContainer?.let { view ->
                    callbackFlow<Pair<Int, Int>> {
                        val listener =
                            BoundsChangeListener(this@BannerBase, this@callbackFlow)
                        view.addOnLayoutChangeListener(listener)
                        awaitClose(LayoutListenerRemover(view, listener))
                    }
                }
            // Called before showAd, so the caller can observe sizes before the ad is placed; it
            // receives null if the container reference was cleared.
            sizeUpdate(sizeFlow)
            if (frame != null) {
                adUnit?.let { ad ->
                    (this@BannerBase).showAd(
                        ad,
                        frame,
                        BannerBase.BannerShowListener(onClick)
                    )
                }
            }
        }
    }

    override fun hide() {
        scope.launch(mainDispatcher) {
            // The Unit? result of hideAd is discarded.
            adUnit?.let { ad -> (this@BannerBase).hideAd(ad) }
        }
    }
}
