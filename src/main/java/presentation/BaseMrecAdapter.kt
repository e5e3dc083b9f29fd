package presentation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import adapters.external.ExternalMrecAdapter
import ads.presenter.AppServiceBundle
import app.adfilter.AdFilter
import app.ads.bidding.AdEventReporter
import app.ads3.AdEventListener
import app.ads3.BaseAdAdapter
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import core.AsyncRunner

/**
 * Base of the MREC adapters, written from ExternalMrecAdapter: its load step, as
 * BaseAdAdapter.start runs it, is the subclass's loadAd; getAdView has the loaded ad placed with
 * load() and hands out the proxy's frame (the subclass holds the proxy, as
 * AbstractInterstitialAdapter reaches ExternalNativeAdapter's).
 */
abstract class BaseMrecAdapter(
    adNetworkName: String?,
    adProviderId: String?,
    enabled: Boolean,
    priority: Int,
    adapters: List<AdFilter>?,
    appServices: AppServiceBundle,
    taskExecutor: AsyncRunner,
    adEventReporter: AdEventReporter?,
    priceFloor: Double
) : BaseAdAdapter(adNetworkName!!, adProviderId!!, enabled, priority, adapters, appServices, taskExecutor, adEventReporter!!, priceFloor),
    MrecAdAdapter {

    abstract fun load()

    abstract fun loadAd(activity: Activity)

    final override fun showAd(activity: Activity) = loadAd(activity)

    override fun getAdView(adEventListener: AdEventListener): View {
        // Pending tasks are cancelled before the listener is stored, as for banners.
        taskExecutor.cancelAll()
        adapterState.currentAd = adEventListener
        load()
        return (this as ExternalMrecAdapter).proxy.frame
    }

    override fun resetView() {
        val frame = (this as ExternalMrecAdapter).proxy.frame
        (frame.parent as? ViewGroup)?.removeView(frame)
    }
}
