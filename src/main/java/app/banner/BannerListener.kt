package app.banner

import android.app.Activity
import ads6.AdEventListener
import rtb.adapter.RtbBidHandler

/**
 * The banner display side of a banner presenter (AdShowController): shows the selected banner in
 * the given container, hides it, releases it. Written from its caller and its implementer,
 * BannerController.
 */
interface BannerListener {
    fun show(activity: Activity?, bid: RtbBidHandler?, listener: AdEventListener)
    fun hide()
    fun release()

    /** Shows the placeholder or the ad in the container, as the container's layout allows. */
    fun refreshContainerVisibility()
}
