/*
 * Switches a container between its ad view and its placeholder by the given group's
 * ConstraintLayout bottomToBottom value, and sets isAdVisible to match; when space is reserved,
 * only the view being hidden is touched.
 */
@file:JvmName("AdVisibilityHelper")

package app.ads.layout

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

fun <T : AdAdapter> setContainerVisibility(
    viewGroup: ViewGroup?,
    container: AdContainer<T>,
    isSpaceReserved: Boolean
) {
    val layoutParams = viewGroup?.layoutParams as? ConstraintLayout.LayoutParams
    // A null group, or params that aren't ConstraintLayout params, give null here rather than 0,
    // so they take the branch that shows the ad.
    if (layoutParams?.bottomToBottom == 0) {
        container.adView.visibility = View.GONE
        container.isAdVisible = false
        if (!isSpaceReserved) {
            container.placeholderView.visibility = View.VISIBLE
        }
    } else {
        container.placeholderView.visibility = View.GONE
        container.isAdVisible = true
        if (!isSpaceReserved) {
            container.adView.visibility = View.VISIBLE
        }
    }
}
