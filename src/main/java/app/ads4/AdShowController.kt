/*
 * Presents banner ads by splitting the work between two listeners. Ad selection goes to the
 * selector listener, while showing, hiding and releasing go to the banner listener. Presenting
 * attaches the activity to the selector before the banner is shown.
 */
package app.ads4

import ad.selection.AdSelectorListener
import ads.presenter.AdPresenter
import android.app.Activity
import app.banner.BannerListener
import ads6.AdEventListener
import ads6.AdUnitsObserver
import logging.MiscUtils
import rtb.adapter.RtbBidHandler

class AdShowController(
    val adsManager: AdSelectorListener,
    val bannerController: BannerListener
) : AdPresenter {

    override fun present(activity: Activity, bid: RtbBidHandler, o7AdsShowCallback: AdEventListener) {
        adsManager.attach(activity)
        bannerController.show(activity, bid, o7AdsShowCallback)
    }

    override suspend fun selectAd(activity: Activity, adUnitsObserver: AdUnitsObserver) {
        adsManager.selectAd(activity, adUnitsObserver)
    }

    override fun hide() {
        bannerController.hide()
    }

    override fun release() {
        bannerController.release()
    }

    /**
     * Returns BannerSizeTracker's current maxHeight, so the priority rises whenever
     * updateBannerHeight records a taller banner.
     */
    override val priority: Int get() {
        val base = BannerSizeTracker.minHeight
        val banner_h = BannerSizeTracker.maxHeight
        MiscUtils.pxToDp(50)
        return banner_h
    }
}
