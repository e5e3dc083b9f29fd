/*
 * Renders an HTML ad through MraidBridge instances and reports progress to the listener. load()
 * builds the primary bridge. createView() then either hands a bridge to FullscreenRendererActivity
 * for interstitials or returns the primary bridge's view. Bridge events flow through a
 * ResultSender into RendererCallback, which can switch this renderer to an expanded interstitial
 * and call createView() again.
 */
package ad.mraid

import inventory.InventoryRenderer
import android.app.Activity
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.fullscreen2.ResultSender
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MraidInventoryRenderer(
    val scope: CoroutineScope,
    var type: Placement,
    val settings: RendererSettings,
    val listener: O7InventoryRendererListener
) : InventoryRenderer, DefaultLifecycleObserver {

    /**
     * Each new bridge receives this state. RendererCallback sets it to EXPANDED on an expand
     * event, which selects a different createView() branch.
     */
    var state: RendererState = RendererState.DEFAULT
    val events = ResultSender(RendererCallback(this))

    var primaryRenderer: MraidBridge? = null
    var expandedRenderer: MraidBridge? = null
    private var lifecycleOwner: LifecycleOwner? = null

    override fun load(activity: Activity, htmlContent: String) {
        primaryRenderer = MraidBridge(
            activity,
            htmlContent,
            state,
            scope,
            events,
            settings
        )

        // Comparing with true treats a null setting as false. When preloading, the listener is not
        // notified here.
        if (settings.preloadInBackground == true) {
            primaryRenderer?.let { it.show() }
        } else {
            listener.onLoaded()
        }
    }

    override fun createView(activity: Activity): View? {
        // This branch is reached after RendererCallback handles EXPAND. A second bridge is built
        // from the primary's HTML, or from an empty string if there is none, and opened
        // fullscreen. The branch calls no listener method and returns null.
        if (type === Placement.INTERSTITIAL && state == RendererState.EXPANDED) {
            expandedRenderer = MraidBridge(
                activity,
                primaryRenderer?.htmlContent ?: "",
                state,
                scope,
                events,
                settings
            )
            expandedRenderer?.let {
                FullscreenRendererActivity.newInstance(activity, RendererTarget.ObjectTarget(it, settings), events)
            }
        } else {
            if (type === Placement.INTERSTITIAL) {
                primaryRenderer?.let {
                    FullscreenRendererActivity.newInstance(activity, RendererTarget.ObjectTarget(it, settings), events)
                }
                // Release is launched on each bridge's own scope with the main dispatcher, so it
                // runs asynchronously, not before the next line.
                primaryRenderer?.let {
                    it.scope.launch(Dispatchers.Main) { it.releaseRenderer() }
                }
                expandedRenderer?.let {
                    it.scope.launch(Dispatchers.Main) { it.releaseRenderer() }
                }

                listener.onShown()
            } else {
                // Only an activity that is a LifecycleOwner is observed. Any earlier owner is
                // unregistered first, so pause and resume come from one activity at a time.
                if (activity is LifecycleOwner) {
                    lifecycleOwner?.lifecycle?.removeObserver(this)
                    lifecycleOwner = activity
                    activity.lifecycle.addObserver(this)
                }

                primaryRenderer?.let {
                    it.scope.launch(Dispatchers.Main) { it.releaseRenderer() }
                }
                expandedRenderer?.let {
                    it.scope.launch(Dispatchers.Main) { it.releaseRenderer() }
                }

                listener.onShown()

                primaryRenderer?.let {
                    it.show()
                    return it.view
                }
            }
        }
        return null
    }

    override fun destroy() {
        primaryRenderer?.let { it.release() }
        expandedRenderer?.let { it.release() }
        // Both bridges are released before their references are cleared, so a new load() is needed
        // before createView() can return a view again.
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null

        primaryRenderer = null
        expandedRenderer = null
    }

    override fun onPause(owner: LifecycleOwner) {
        primaryRenderer?.pause()
        expandedRenderer?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        primaryRenderer?.resume()
        expandedRenderer?.resume()
    }

    /**
     * The stored owner is cleared only if it is the one being destroyed, so a newer owner
     * registered in createView() stays observed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        if (lifecycleOwner === owner) lifecycleOwner = null
    }
}
