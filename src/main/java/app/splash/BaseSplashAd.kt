package app.splash

import android.app.Activity
import adapters.external.ExternalSplashAdapter
import ads.fullpage.BaseFullpageAdapter
import ads.presenter.AppServiceBundle
import app.adfilter.AdFilter
import app.ads.bidding.AdEventReporter
import app.model3.ResultCode
import core.AsyncRunner

/**
 * Base of the splash adapters, written from ExternalSplashAdapter: a fullpage adapter whose show
 * step hands the activity to the proxy (the subclass holds it, as AbstractInterstitialAdapter
 * reaches ExternalNativeAdapter's), which opens the splash.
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

    final override fun doShow(activity: Activity) = (this as ExternalSplashAdapter).proxy.onActivityAttached(activity)

    /** The network failed the ad (as the splash controller's listener reports it): the failure path. */
    fun onFail(code: ResultCode) = scheduleTask(code)
}
