/*
 * MREC adapter that gets its network name, provider id, adaptive flag and price floor as plain
 * arguments, not from a config object. loadAd follows the same consent-then-initializer path as
 * the other adapters, but the final block checks isActive and skips startLoad without throwing.
 * load calls the proxy directly, without that path. loadJob stays set after the coroutine ends
 * until initialize cancels and clears it, and getAdInfo reports -1 counts and view state 0.
 */
package adapters.external

import android.app.Activity
import app.ads.api.FrameBanner
import app.ads.bidding.AdEventReporter
import app.ads.bidding.BidInfo
import app.ads.info.AdapterInfo
import app.ads3.IbaStatus
import ads.presenter.AppServiceBundle
import core.AsyncRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import presentation.BaseMrecAdapter

class ExternalMrecAdapter(
    adNetworkName: String?,
    adProviderId: String?,
    val isAdaptive: Boolean,
    val cacheEnabled: Boolean,
    autoReload: Int?,
    bids: List<BidInfo>?,
    appServices: AppServiceBundle,
    taskExecutorService: AsyncRunner,
    reportEventsHelper: AdEventReporter?,
    val proxy: FrameBanner,
    priceFloor: Double
) : BaseMrecAdapter(
    adNetworkName,
    adProviderId,
    isAdaptive,
    autoReload ?: 1,
    bids,
    appServices,
    taskExecutorService,
    reportEventsHelper,
    priceFloor
) {
    /**
     * A single listener instance routes proxy events back to this adapter for both the initializer
     * and startLoad.
     */
    val callbacks = MrecCallbacks(this)

    private var loadJob: Job? = null

    override fun initialize() {
        // Cancels the pending load coroutine, then destroys the proxy.
        loadJob?.cancel()
        loadJob = null
        proxy.destroy()
    }

    override fun load() {
        // Goes straight to the proxy, without the consent or initializer steps that loadAd runs.
        proxy.load()
    }

    override fun loadAd(activity: Activity) {
        if (cacheEnabled) {
            IbaStatusStore.updateIbaStatus(adNetworkName, isAdaptive, appServices)
        }

        // The launched job is kept so initialize can cancel it, and the block starts the proxy load
        // only while the job is still active once initialization completes.
        loadJob = appServices.mediaService.scope.launch {
            IbaStatusStore.createAdConsentInfo(adNetworkName, isAdaptive, appServices.legislationService)
                .also { consent ->
                    ExternalAdInitializer.initializeAndExecute(
                        activity,
                        proxy,
                        adNetworkName,
                        consent,
                        appServices.legislationService,
                        listener = callbacks
                    ) {
                        // After a cancel, the load is skipped quietly here, where the other
                        // adapters throw through ensureActive.
                        if (isActive) {
                            proxy.startLoad(activity, callbacks)
                        }
                    }
                }
        }
    }

    override fun getAdInfo(): AdapterInfo {
        var ibaStatus = IbaStatus.IBA_NOT_SET
        // Falls back to the request's ad units when the adapter has none, and gives null if both
        // are missing.
        val unitsId = adUnits?.id ?: adRequest?.adUnits?.id
        val networkName = adNetworkName
        val ibaEnabled = cacheEnabled
        if (ibaEnabled) {
            ibaStatus = IbaStatusStore.getIbaStatus(networkName)
        }

        return AdapterInfo().apply {
            // No counters are tracked for this format, so both counts are -1.
            loadCount = -1
            showCount = -1
            adNetwork = networkName
            ibaState = ibaStatus
            viewState = 0
            infoVersion = 1
            ibaApplied = ibaEnabled
            adaptive = isAdaptive
            adUnitId = unitsId
            services = serviceBundle
        }
    }
}
