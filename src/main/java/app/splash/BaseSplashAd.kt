package app.splash

import android.app.Activity
import ads.fullpage.BaseFullpageAdapter
import ads.presenter.AppServiceBundle
import app.adfilter.AdFilter
import app.ads.bidding.AdEventReporter
import app.model3.ResultCode
import core.AsyncRunner

/**
 * Base of the splash adapters, written from ExternalSplashAdapter: a fullpage adapter whose load
 * step, as BaseAdAdapter.start runs it, is the subclass's loadAd.
 */
abstract class BaseSplashAd(
    adProviderId: String,
    adNetworkName: String,
    enabled: Boolean,
    priority: Int,
    adapters: List<AdFilter>?,
    appServices: AppServiceBundle,
    taskExecutor: AsyncRunner,
    adEventReporter: AdEventReporter,
    defaultPrice: Double
) : BaseFullpageAdapter(adProviderId, adNetworkName, enabled, priority, adapters, appServices, taskExecutor, adEventReporter, defaultPrice) {

    final override fun showAd(activity: Activity) = loadAd(activity)

    /** The network failed the ad (as the splash controller's listener reports it): the failure path. */
    fun onFail(code: ResultCode) = scheduleTask(code)
}
