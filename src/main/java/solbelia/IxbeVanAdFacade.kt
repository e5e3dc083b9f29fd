/*
 * Adapts an ad selector and a show presenter to the banner presenter interface: attach shows
 * through the presenter, awaitAd drives the selector, and hide closes the presenter.
 */
package solbelia

import ad.selection.AdSelectorListener
import ads.presenter.BannerAdPresenter
import ads5.AdStopPolicy
import ads6.AdShowCallback
import ads6.AdUnitsObserver
import android.app.Activity
import android.view.ViewGroup
import app.ads.AdType
import presentation.Presenter
import rtb.adapter.RtbBidHandler

class IxbeVanAdFacade(
    private val selector: AdSelectorListener,
    private val adShowController: Presenter,
) : BannerAdPresenter {

    override fun attach(
        activity: Activity,
        appAdContainer: ViewGroup,
        callback: AdShowCallback
    ) {
        // A new bid handler is built around the app's container on each attach.
        val bidHandler = RtbBidHandler(appAdContainer)
        adShowController.show(activity, bidHandler, callback)
    }

    override suspend fun awaitAd(activity: Activity, callback: AdUnitsObserver) {
        val stopped = AdStopPolicy.StopChecker.isAdTypeStopped(AdType.DREAM_BUBBLE)
        // When the stop policy has stopped this ad type, the selector is reset and no selection
        // starts.
        if (stopped) return selector.reset()
        selector.startSelection(activity, callback)
    }

    override fun hide() {
        adShowController.close()
    }
}
