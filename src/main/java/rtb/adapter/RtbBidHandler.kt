package rtb.adapter

import android.app.Activity
import android.view.ViewGroup
import adcontrol.AdsController
import app.ads.interstitial.InterstitialAdController
import app.model3.ResultCode
import news.NewsPlugin
import ads.presenter.AppServiceBundle
import app.ads3.BaseAdAdapter
import app.rtb.BidData
import app.rtb.RtbFetchListener
import core.AdCallback
import core.AsyncRunner
import core.ResultHolder
import renderer.EventCallback
import renderer.Renderer
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * The container an ad is presented in: O7AdsNavidad and the dream bubble wrap their view group in
 * it, and the banner controller adds the banner view to [view]. Its statics render a winning bid
 * for the RTB renderer adapters.
 */
class RtbBidHandler(@JvmField val view: ViewGroup? = null) {
    /** The app services of the adapters it renders for, as the adapter factory hands them in. */
    @JvmField
    var host: AppServiceBundle? = null

    /** The activity the interstitial cross-promo shows in (its controller sets it on load). */
    @JvmField
    var activityHost: Any? = null

    companion object {
        private const val FETCH_TIMEOUT_MILLIS = 15000L

        /** The news plugin of the interstitial cross-promo; the most recently set-up plugin. */
        @JvmField
        var reporter: NewsPlugin? = null

        /** The ad units the interstitial cross-promo pauses, resumed when it closes. */
        @JvmField
        var newsListener: AdsController.NewsListener? = null

        /** Set by the interstitial cross-promo controller's first load: nothing loads without it. */
        @JvmField
        var instance: RtbBidHandler? = null

        /** The interstitial cross-promo controller that is told the load and show results. */
        @JvmField
        internal var adListener: InterstitialAdController.Session2? = null

        /** The interstitial cross-promo has nothing to show: its load ends and its listener is told. */
        @JvmStatic
        fun notifyAdFailed() {
            reporter?.videoManager?.loading = false
            adListener?.controller?.callback?.setAdListener(ResultCode(1, "No fill"))
        }

        /**
         * The renderer takes the winning bid, the activity and the adapter's callbacks, then its
         * creative (the bid's markup) is loaded as the bid's type (RtbFetchListener) on the UI
         * thread, where the renderer builds its views.
         */
        @JvmStatic
        fun handleWinningBid(renderer: Renderer, bid: BidData, activity: Activity, adapter: EventCallback) {
            renderer.bidData = bid
            renderer.activityRef = WeakReference(activity)
            renderer.listener = adapter
            renderer.rendererView = adapter as? BaseAdAdapter
            renderer.taskExecutorService.runWithTimeout(
                Callable<Any?> { bid.creative },
                OnUiThread(renderer.taskExecutorService, RtbFetchListener(renderer)),
                FETCH_TIMEOUT_MILLIS,
                ResultHolder(hashMapOf()),
            )
        }

        /** Shows the loaded creative: a full-screen one opens its own activity. */
        @JvmStatic
        fun showAd(renderer: Renderer, adapter: EventCallback) {
            val activity = renderer.activityRef.get() ?: return adapter.onEvent(4, "Activity is null.")
            renderer.adInstance2?.createView(activity) ?: adapter.onEvent(4, "O7InventoryRenderer not initialized.")
        }
    }
}

/** Hands each outcome of a background fetch to [listener] on the UI thread. */
private class OnUiThread<T>(private val runner: AsyncRunner, private val listener: AdCallback<T>) : AdCallback<T> {
    override fun onStart(result: ResultHolder) = runner.runOnUi { listener.onStart(result) }
    override fun onFailure(error: Throwable, resultHolder: ResultHolder) = runner.runOnUi { listener.onFailure(error, resultHolder) }
    override fun onComplete(result: T, resultHolder: ResultHolder) = runner.runOnUi { listener.onComplete(result, resultHolder) }
}
