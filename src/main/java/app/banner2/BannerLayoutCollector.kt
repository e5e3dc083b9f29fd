/*
 * Receives safe area insets from a flow and writes them as margins on the banner host container's
 * constraint layout params.
 */
package app.banner2

import androidx.constraintlayout.widget.ConstraintLayout
import app.lazy.DisplayObstructions
import com.ixtenix.felis.MainActivity
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.flow.FlowCollector as g_2

/**
 * Applies each emitted safe area as margins of the banner host container.
 */
internal class BannerLayoutCollector(private val activity: MainActivity) : g_2<DisplayObstructions.SafeArea> {
    override suspend fun emit(value: DisplayObstructions.SafeArea) {
        val rootLayout = activity.bannerHostContainer
        val lp = rootLayout.layoutParams as ConstraintLayout.LayoutParams
        val shiftToLeft = activity.resources.getBoolean(R.bool.felis_inventory_align_banners_absolute_center)
        // When the resource flag is true, both side margins are zero, so a safe area of left 40
        // and right 20 gives margins 0 and 0, while top and bottom always follow the insets.
        val leftMargin = if (shiftToLeft) 0 else value.left
        val rightMargin = if (shiftToLeft.not()) value.right else 0
        lp.setMargins(leftMargin, value.top, rightMargin, value.bottom)
        rootLayout.layoutParams = lp
    }
}
