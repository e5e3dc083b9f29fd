/*
 * Connects the IxbeVan ad interface to an optional AdsApi controller. Each of load, show and hide
 * launches a coroutine on the given scope and forwards to the controller. When the controller is
 * null, nothing happens and no callback ever runs. show keeps a weak reference to the latest
 * container and draws the ad only into that container's single FrameLayout child.
 */
package app.ixbevan

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ads6.AdEventListener
import ads6.AdUnitsObserver
import ads6.AdsApi
import java.lang.ref.WeakReference

class IxbeVanImpl(
    private val scope: CoroutineScope,
    private val controller: AdsApi?,
    private val activity: Activity
) : IxbeVan {

    /**
     * Weak, so the host view can still be garbage-collected; it is replaced only when show
     * receives a different container.
     */
    private var adContainer: WeakReference<ViewGroup>? = null

    override fun load(
        onLoad: () -> Unit,
        onFail: () -> Unit
    ) {
        scope.launch {
            // Exactly one of onLoad or onFail runs, once the controller reports through this
            // observer.
            controller?.loadIxbeVan(activity, object:AdUnitsObserver {
                override fun onLoaded(adUnits: AdUnits) {
                    onLoad()
                }

                override fun onLoadFailed(adUnits: AdUnits) {
                    onFail()
                }
            })
        }
    }

    override fun show(
        container: ViewGroup,
        onShow: () -> Unit,
        onShowFail: () -> Unit
    ) {
        scope.launch {
            if (adContainer?.get() != container) {
                adContainer = WeakReference(container)
            }
            // The dream bubble is shown only inside a container holding a single FrameLayout
            val frameLayout = adContainer?.get()
                ?.takeIf { it.childCount == 1 }
                ?.getChildAt(0) as? FrameLayout
            // If the container has no children or several, or its one child is not a FrameLayout,
            // neither onShow nor onShowFail is called.
            if (frameLayout != null) {
                controller?.showIxbeVan(activity, frameLayout, object: AdEventListener {
                    override fun onClosed(adUnits: AdUnits, adProviderId: String) {
                    }

                    override fun onFailed(adUnits: AdUnits, adProviderId: String, message: String?) {
                        onShowFail()
                    }

                    // Success is signalled by the metadata event, not by onReady or
                    // onVisibilityChanged, which are ignored.
                    override fun onMetadata(adUnits: AdUnits, adProviderId: String, parameters: Map<String, String>) {
                        onShow()
                    }

                    override fun onReady(adUnits: AdUnits) {
                    }

                    override fun onRequested(adUnits: AdUnits, adProviderId: String) {
                    }

                    override fun onVisibilityChanged(adUnits: AdUnits, adProviderId: String, isVisible: Boolean) {
                    }

                })
            }
        }
    }

    /**
     * Leaves adContainer untouched, so a later show with the same container keeps the existing
     * reference.
     */
    override fun hide() {
        scope.launch {
            controller?.closeIxbeVan()
        }
    }
}
