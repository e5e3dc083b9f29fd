/*
 * Connects a base banner ad to a proxy banner object. loadAd optionally updates the stored IBA
 * status, then launches a coroutine on the media service scope that builds consent info, runs
 * ExternalAdInitializer and finally starts the proxy load with callback as listener. The launched
 * job is kept in loadJob so initialize can cancel it before destroying the proxy. Layout and
 * container queries are answered by the proxy, and getAdInfo assembles a snapshot of the load
 * counter, network, unit id and IBA state.
 */
package adapters.external

import android.app.Activity
import android.view.View
import app.ads.DisplayMode
import app.ads.api.IxbeVanBanner
import app.ads.bidding.AdEventReporter
import app.ads.bidding.BidInfo
import app.ads.info.AdapterInfo
import app.ads3.IbaStatus
import app.banner.BaseBannerAd
import ads.presenter.AppServiceBundle
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.AsyncRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

open class ExternalBannerAdapter(
    configuration: NavidAdConfig.AdapterConfig,
    val cacheEnabled: Boolean,
    priority: Int,
    loadRetry: Int,
    requestTimeout: Int,
    bidders: List<BidInfo>?,
    appServices: AppServiceBundle,
    taskExecutorService: AsyncRunner,
    reportEventsHelper: AdEventReporter?,
    val proxy: IxbeVanBanner
) : BaseBannerAd(
    configuration.adNetworkName,
    configuration.adProviderId,
    configuration.isAdaptive,
    priority,
    loadRetry,
    requestTimeout,
    bidders,
    appServices,
    taskExecutorService,
    reportEventsHelper,
    configuration.priceFloor()
) {
    /**
     * Holds the coroutine from the latest loadAd; initialize cancels and clears it, and the
     * coroutine clears it itself once the initializer call returns.
     */
    var loadJob: Job? = null

    val isAdaptive = configuration.isAdaptive
    /**
     * A single listener per adapter, handed to both the initializer and proxy.startLoad, so every
     * proxy event reaches this adapter through the same object.
     */
    val callback = BannerCallbacks(this)

    init {
        // The provider id is lowercased, so matching ignores case; ids not listed leave both
        // testFilter checks unchanged.
        when (configuration.adProviderId.lowercase()) {
            "kidoz" -> testFilter.checkOverlap = false
            "bytedance", "bidmachine" -> testFilter.checkVisibility = false
        }
    }

    final override fun getBannerLayout(activity: Activity): DisplayMode {
        proxy.attach(activity)
        // FIT_PARENT is returned whatever attach does with the activity.
        return DisplayMode.FIT_PARENT
    }

    final override fun initialize() {
        // Cancelling before destroying the proxy means a coroutine still inside the initializer
        // fails its ensureActive check instead of loading on a destroyed proxy.
        loadJob?.cancel()
        loadJob = null

        proxy.destroy()
    }

    override fun loadAd(activity: Activity) {
        // Counted before the coroutine starts, so loadCount in getAdInfo also includes loads that
        // are later cancelled.
        loadCounter.incrementAndGet()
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
                loadJob = null
            }
        }
    }

    override fun createView(): View? = proxy.containerView

    /**
     * NORMAL is the fallback when the proxy returns no mode for this activity.
     */
    final override fun getContainer(activity: Activity): DisplayMode =
        proxy.createSession(activity) ?: DisplayMode.NORMAL

    final override fun getAdInfo(): AdapterInfo {
        var ibaStatus = IbaStatus.IBA_NOT_SET
        val requestCount = loadCounter.get()
        // The adapter's own ad units win; the request's are used otherwise, and the id is null
        // when neither is set.
        val unitsId = adUnits?.id ?: adRequest?.adUnits?.id
        val networkName = adNetworkName
        val ibaEnabled = cacheEnabled
        if (ibaEnabled) {
            // IBA_NOT_SET is kept when the store has no status for this network.
            ibaStatus = IbaStatusStore.getIbaStatus(networkName) ?: ibaStatus
        }

        return AdapterInfo().apply {
            loadCount = requestCount
            // Only loads are counted here, so showCount is fixed at -1.
            showCount = -1
            adNetwork = networkName
            ibaState = ibaStatus
            viewState = displayState
            infoVersion = 1
            ibaApplied = ibaEnabled
            adaptive = isAdaptive
            adUnitId = unitsId
            services = serviceBundle
        }
    }
}
