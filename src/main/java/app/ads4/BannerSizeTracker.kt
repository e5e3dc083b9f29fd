/*
 * Holds banner heights shared across the process: a fixed minimum and a maximum that only ever
 * grows.
 */
package app.ads4

import android.app.Activity
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import logging.MiscUtils

object BannerSizeTracker {

    private val MIN_HEIGHT_DP = 26
    val minHeight = MiscUtils.pxToDp(MIN_HEIGHT_DP)

    private val FALLBACK_HEIGHT_DP = 50

    var maxHeight = MiscUtils.pxToDp(FALLBACK_HEIGHT_DP) + minHeight

    fun updateBannerHeight(activity: Activity?, adAdapters: MutableList<AdAdapter>) {
        activity?.let {
            val heights = adAdapters.mapNotNull { (it as? BannerAdAdapter)?.getBannerLayout(activity)?.height }
            // Only the first banner adapter with a layout height counts. A taller height sets
            // maxHeight to that height plus minHeight, e.g. 120 with minHeight 20 gives 140.
            heights.firstOrNull()?.let { height ->
                if (height > maxHeight) {
                    maxHeight = height + minHeight
                }
            }
        }
    }
}
