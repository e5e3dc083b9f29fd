/*
 * Adapts a LifecycleBanner proxy to the interstitial adapter base: initialize and discard create
 * and destroy the proxy, and loadAd records the network's IBA status and then, on the media
 * service scope, builds consent data and passes the proxy's startLoad to
 * ExternalAdapterInitializer. Proxy events come back through a NativeAdapterCallbacks bound to
 * this adapter. getAdInfo reports the stored IBA status for the network only when IBA is
 * supported.
 */
package adapters.external

import app.adfilter.AdFilter
import android.app.Activity
import ads.presenter.AppServiceBundle
import app.ads.AdInfo
import app.ads.api.LifecycleBanner
import app.ads.bidding.AdEventReporter
import app.ads.interstitial2.AbstractInterstitialAdapter
import app.ads3.IbaStatus
import core.AsyncRunner
import kotlinx.coroutines.launch

/**
 * A null priority is passed to the base as 1.
 */
class ExternalNativeAdapter(
    adProviderId: String, adNetworkName: String, private val ibaOn: Boolean,
    private val ibaSupported: Boolean, priority: Int?, adapters: List<AdFilter>,
    appServices: AppServiceBundle, taskExecutorService: AsyncRunner, adEventReporter: AdEventReporter,
    val proxy: LifecycleBanner, defaultPrice: Double
) : AbstractInterstitialAdapter(adProviderId, adNetworkName, ibaOn,
    priority ?: 1, adapters, appServices, taskExecutorService, adEventReporter, defaultPrice) {

    private val listener = NativeAdapterCallbacks(this)

    override fun initialize() = proxy.create()

    override fun discard() = proxy.destroy()

    override fun loadAd(activity: Activity) {
        with(appServices) {
            if (ibaSupported) {
                // Runs before the coroutine starts, so the network's status is settled
                // synchronously; after the first decision the store ignores later calls.
                IbaStatusStore.updateIbaStatus(adNetworkName, ibaOn, this)
            }
            mediaService.scope.launch {
                val consent = IbaStatusStore.createAdConsentInfo(
                    adNetworkName, ibaOn, legislationService
                )
                // Consent is built inside the coroutine, so it reflects the legislation state at
                // load time rather than at construction.
                ExternalAdapterInitializer.initializeAndExecute(activity, proxy, adNetworkName, consent,
                    legislationService, listener) {
                    proxy.startLoad(activity, listener)
                }
            }
        }
    }

    override fun getAdInfo(): AdInfo {
        var ibaStatus: IbaStatus? = IbaStatus.IBA_NOT_SET
        // Prefers the adapter's own ad units and falls back to the request's; both may be absent,
        // leaving the id null.
        val id = adUnits?.id ?: adRequest?.adUnits?.id
        var isIbaSupported = false
        // When IBA is unsupported the info reports IBA_NOT_SET and false, whatever the store
        // holds.
        if (ibaSupported) {
            ibaStatus = IbaStatusStore.getIbaStatus(adNetworkName)
            isIbaSupported = true
        }
        return AdInfo().apply {
            adFormat = 0
            adType = 1
            this.ibaSupported = isIbaSupported
            iba = ibaStatus
            ibaOn = this@ExternalNativeAdapter.ibaOn
            adNetworkName = this@ExternalNativeAdapter.adNetworkName
            adUnitId = id
            serviceBundle = this@ExternalNativeAdapter.serviceBundle
            maxPrice = -1
            minPrice = -1
        }
    }

    init {
        testFilter.f = false
    }
}
