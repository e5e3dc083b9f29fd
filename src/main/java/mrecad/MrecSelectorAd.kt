package mrecad

import ad.selection.AdSelectorListener
import ads.presenter.AdSession
import ads6.AdEventListener
import ads6.AdUnitsObserver
import android.app.Activity
import presentation.Presenter
import rtb.adapter.RtbBidHandler

/**
 * The TTFTV MREC session: the selector loads the ad, the MREC display shows it in the container
 * handed in with the bid handler. Written from MrecSelectorAdFactory and its sibling presenters
 * (AdShowController, IxbeVanAdFacade).
 */
class MrecSelectorAd(
    private val selector: AdSelectorListener,
    private val mrecDisplay: Presenter,
) : AdSession {

    override suspend fun awaitAd(activity: Activity, observer: AdUnitsObserver): Any? {
        selector.selectAd(activity, observer)
        return null
    }

    override fun attach(activity: Activity?, handler: RtbBidHandler, listener: AdEventListener) {
        // The selector gets the activity before the MREC is shown on it, as for the banners.
        activity ?: return
        selector.attach(activity)
        mrecDisplay.show(activity, handler, listener)
    }

    override fun close() {
        mrecDisplay.close()
    }
}
