/*
 * Adapts an ActivityBanner proxy to the rewarded-ad base, configured from a
 * NavidAdConfig.AdapterConfig whose enabled flag serves both as the base's enabled value and as
 * the IBA-on flag. loadAd records the network's IBA status, cancels any pending load and launches
 * a new job that builds consent and lets ExternalAdapterInitializer start the proxy load. loadJob
 * tracks only the newest load, so initialize can cancel it before recreating the proxy. Proxy
 * events return through ExternalRewardedListener, and doShow binds the activity to the proxy.
 */
package adapters.external

import app.adfilter.AdFilter
import android.app.Activity
import ads.presenter.AppServiceBundle
import app.ads.AdInfo
import app.ads.api.ActivityBanner
import app.ads.bidding.AdEventReporter
import app.ads.rewarded.BaseRewardedAd
import app.ads3.IbaStatus
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.AsyncRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * A null priority is passed to the base as 1.
 */
open class ExternalRewardedAdapter(
    configuration: NavidAdConfig.AdapterConfig, private val ibaSupported: Boolean, priority: Int?,
    adapters: List<AdFilter>, appServices: AppServiceBundle, taskExecutorService: AsyncRunner,
    adEventReporter: AdEventReporter, private val proxy: ActivityBanner
) : BaseRewardedAd(configuration.adProviderId, configuration.adNetworkName, configuration.enabled,
    priority ?: 1, adapters, appServices, taskExecutorService, adEventReporter,
    configuration.defaultPrice()) {

    /**
     * Holds the most recent load coroutine; null when none is pending.
     */
    private var loadJob: Job? = null
    private val ibaOn = configuration.enabled
    private val callback = ExternalRewardedListener(this)

    /**
     * Cancelling first keeps a load begun before re-creation from calling startLoad after the
     * proxy is created again.
     */
    final override fun initialize() {
        loadJob?.cancel()
        loadJob = null
        proxy.create()
    }

    override fun loadAd(activity: Activity) {
        with(appServices) {
            if (ibaSupported) {
                IbaStatusStore.updateIbaStatus(adNetworkName, ibaOn, this)
            }
            // Cancelling the earlier job means only the latest loadAd call should reach startLoad;
            // the ensureActive check below stops a cancelled job that got through initialization.
            loadJob?.cancel()
            loadJob = mediaService.scope.launch {
                val consent =
                    IbaStatusStore.createAdConsentInfo(adNetworkName, ibaOn, legislationService)
                ExternalAdapterInitializer.initializeAndExecute(activity, proxy, adNetworkName, consent,
                    legislationService, callback) {
                    // Stop here if the load was cancelled while initializing
                    coroutineContext.ensureActive()
                    proxy.startLoad(activity, callback)
                }
                // Clears the field only if it still refers to this job; a newer loadAd may already
                // have replaced it, and that job must stay cancellable. A cancelled job throws
                // before reaching here.
                if (loadJob === coroutineContext[Job]) loadJob = null
            }
        }
    }

    override fun doShow(activity: Activity) = proxy.bindActivity(activity)

    final override fun getAdInfo(): AdInfo {
        var ibaStatus: IbaStatus? = IbaStatus.IBA_NOT_SET
        val id = adUnits?.id ?: adRequest?.adUnits?.id
        var isIbaSupported = false
        if (ibaSupported) {
            ibaStatus = IbaStatusStore.getIbaStatus(adNetworkName)
            isIbaSupported = true
        }
        return AdInfo().apply {
            adFormat = 0
            adType = 1
            this.ibaSupported = isIbaSupported
            iba = ibaStatus
            ibaOn = this@ExternalRewardedAdapter.ibaOn
            adNetworkName = this@ExternalRewardedAdapter.adNetworkName
            adUnitId = id
            serviceBundle = this@ExternalRewardedAdapter.serviceBundle
            maxPrice = -1
            minPrice = -1
        }
    }

    init {
        // For this one provider id, the test filter's e flag is turned off at construction.
        if (configuration.adProviderId == "kidoz") {
            testFilter.e = false
        }
    }

}
