/*
 * Adapts a supplied view into a FullscreenAd hosted by a FullscreenRendererActivity. start places
 * the view full-size in the activity's view_layout, then reports the start with no duration. The
 * ad never allows finishing or back dismissal and reports itself as not visible. Its readiness
 * follows an active flag that pause clears and attach sets.
 */
package app.navidad.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.fullscreen2.FullscreenAd
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlin.time.Duration

class NavidadView(
    private val view: View?,
    private val activity: FullscreenRendererActivity,
    private val onStartCallback: (Duration?) -> Unit
): FullscreenAd {

    private var active: Boolean = true

    override fun canFinish(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // Noop
    }

    override fun getState(): Int {
        // The state value returned here is a layout resource id.
        return R.layout.navidad_view_layout
    }

    override fun finish() {
        activity.finish()
    }

    override fun pause() {
        active = false
    }

    override fun isVisible(): Boolean {
        return false
    }

    override fun isReady(): Boolean {
        return active
    }

    override fun attach(activity: FullscreenRendererActivity) {
        active = true
    }

    override fun start() {
        val viewLayout = activity.findViewById<RelativeLayout>(R.id.view_layout)
        viewLayout?.let {
            view?.apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                )
            }?.also {
                // The view may still be attached to another parent; Android complains otherwise.
                val parent = it.parent
                (parent as? ViewGroup)?.removeView(it)
            }
            // Index 0 puts the view beneath any children already in the layout.
            if (view != null) viewLayout.addView(view, 0)
        }
        // This runs even when view_layout or the view is missing.
        onStartCallback.invoke(null)
    }
}
