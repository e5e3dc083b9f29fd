package app.ads.rewarded

import ads.fullpage.BaseFullpageAdapter
import ads.presenter.AppServiceBundle
import app.adfilter.AdFilter
import app.ads.bidding.AdEventReporter
import core.AsyncRunner

/**
 * Base of the rewarded adapters, written from ExternalRewardedAdapter and its listener: a
 * fullpage adapter that keeps whether the reward was earned (loaded, set by onAdReady) to report
 * it with the impression when the ad closes.
 */
abstract class BaseRewardedAd(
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

    /** Whether the reward was earned; null until the network reports it. */
    @JvmField var loaded: Boolean? = null

    /** The network reported the reward as earned. */
    fun onAdReady() {
        loaded = true
    }
}
