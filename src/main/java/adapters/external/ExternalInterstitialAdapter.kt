/*
 * Full-page counterpart of the banner adapter, with the same load path: optional IBA status
 * update, then a coroutine that gets consent info, runs ExternalAdInitializer and starts the proxy
 * load with callback. loadJob links loadAd with initialize, which cancels the pending job before
 * destroying the proxy. doShow only binds the activity to the proxy, and getExtras exposes the
 * request's notification payload. No load counter is kept, so getAdInfo reports -1 for both
 * counts.
 */
package adapters.external

import android.app.Activity
import app.ads.api.ActivityBanner
import app.ads.bidding.AdEventReporter
import app.ads.bidding.BidInfo
import ads.fullpage.BaseFullpageAdapter
import app.ads.info.AdapterInfo
import app.ads3.IbaStatus
import ads.presenter.AppServiceBundle
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.AsyncRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

open class ExternalInterstitialAdapter(
    configuration: NavidAdConfig.AdapterConfig,
    val cacheEnabled: Boolean,
    autoReload: Int?,
    bids: List<BidInfo>?,
    appServices: AppServiceBundle,
    taskExecutorService: AsyncRunner,
    reportEventsHelper: AdEventReporter?,
    val proxy: ActivityBanner
) : BaseFullpageAdapter(
    configuration.adNetworkName,
    configuration.adProviderId,
    configuration.isAdaptive,
    autoReload ?: 1,
    bids,
    appServices,
    taskExecutorService,
    reportEventsHelper,
    configuration.priceFloor()
) {
    /**
     * Set by loadAd and cleared by initialize or after the initializer returns.
     */
    var loadJob: Job? = null
    val isAdaptive = configuration.isAdaptive
    val callback = InterstitialCallbacks(this)

    init {
        // Matches the network name exactly, case included, and only changes the overlap check.
        if (configuration.adNetworkName == "kidoz") {
            testFilter.checkOverlap = false
        }
    }

    /**
     * Map.plus builds a new map, so the result is the request's notification payload, or empty
     * when there is no request or payload.
     */
    override fun getExtras(): Map<String, Any> =
        emptyMap<String, Any>() + (adRequest?.notificationPayload ?: emptyMap())

    final override fun initialize() {
        // Cancelling first lets a coroutine waiting on the initializer stop at ensureActive before
        // the proxy is destroyed.
        loadJob?.cancel()
        loadJob = null
        proxy.destroy()
    }

    override fun loadAd(activity: Activity) {
        if (cacheEnabled) {
            IbaStatusStore.updateIbaStatus(adNetworkName, isAdaptive, appServices)
        }

        loadJob = appServices.mediaService.scope.launch {
            IbaStatusStore.createAdConsentInfo(adNetworkName, isAdaptive, appServices.legislationService).also { consent ->
                ExternalAdInitializer.initializeAndExecute(
                    activity,
                    proxy,
                    adNetworkName,
                    consent,
                    appServices.legislationService,
                    listener = callback
                ) {
                    // stop here if the load was cancelled while the network was initializing
                    coroutineContext.ensureActive()
                    proxy.startLoad(activity, callback)
                }
                // Reached once the initializer returns, so a finished load no longer appears
                // pending.
                loadJob = null
            }
        }
    }

    override fun doShow(activity: Activity) {
        proxy.bindActivity(activity)
    }

    final override fun getAdInfo(): AdapterInfo {
        var ibaStatus = IbaStatus.IBA_NOT_SET
        // The adapter's own ad units are preferred over the request's; null if neither exists.
        val unitsId = adUnits?.id ?: adRequest?.adUnits?.id
        val networkName = adNetworkName
        val ibaEnabled = cacheEnabled
        if (ibaEnabled) {
            ibaStatus = IbaStatusStore.getIbaStatus(networkName)
        }

        return AdapterInfo().apply {
            loadCount = -1
            showCount = -1
            adNetwork = networkName
            ibaState = ibaStatus
            // The view state is always 0 here, unlike the banner adapter, which reports
            // displayState.
            viewState = 0
            infoVersion = 1
            ibaApplied = ibaEnabled
            adaptive = isAdaptive
            adUnitId = unitsId
            services = serviceBundle
        }
    }
}
