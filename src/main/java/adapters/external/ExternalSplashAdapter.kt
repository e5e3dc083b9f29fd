/*
 * Adapts an ActivityLifecycleBanner proxy to the splash ad base: initialize creates the proxy, and
 * loadAd records the network's IBA status, then on the media service scope builds consent data and
 * hands the proxy's startLoad to ExternalAdapterInitializer. Proxy events return through an
 * ExternalSplashListener bound to this adapter. Unlike the other external adapters, priority here
 * is non-null and passed through unchanged. getAdInfo reports the stored IBA status for the
 * network only when IBA is supported.
 */
package adapters.external

import app.adfilter.AdFilter
import android.app.Activity
import ads.presenter.AppServiceBundle
import app.ads.AdInfo
import app.ads.api.ActivityLifecycleBanner
import app.ads.bidding.AdEventReporter
import app.ads3.IbaStatus
import app.splash.BaseSplashAd
import core.AsyncRunner
import kotlinx.coroutines.launch

class ExternalSplashAdapter(
    adProviderId: String,
    adNetworkName: String,
    private val ibaOn: Boolean,
    private val ibaSupported: Boolean,
    priority: Int,
    adapters: List<AdFilter>,
    appServices: AppServiceBundle,
    taskExecutorService: AsyncRunner,
    adEventReporter: AdEventReporter,
    val proxy: ActivityLifecycleBanner,
    defaultPrice: Double
) : BaseSplashAd(adProviderId, adNetworkName, ibaOn, priority, adapters, appServices,
    taskExecutorService, adEventReporter, defaultPrice) {

    private val listener = ExternalSplashListener(this)

    override fun initialize() = proxy.create()

    override fun loadAd(activity: Activity) {
        with(appServices) {
            if (ibaSupported) {
                // Settles the network's status before the coroutine starts; the store keeps the
                // first decision.
                IbaStatusStore.updateIbaStatus(adNetworkName, ibaOn, this)
            }
            mediaService.scope.launch {
                val consent =
                    IbaStatusStore.createAdConsentInfo(adNetworkName, ibaOn, legislationService)
                ExternalAdapterInitializer.initializeAndExecute(activity, proxy, adNetworkName, consent,
                    legislationService, listener) {
                    proxy.startLoad(activity, listener)
                }
            }
        }
    }

    override fun getAdInfo(): AdInfo {
        var ibaStatus: IbaStatus? = IbaStatus.IBA_NOT_SET
        // Prefers the adapter's own ad units and falls back to the request's, so the id can be
        // null.
        val id = adUnits?.id ?: adRequest?.adUnits?.id
        var isIbaSupported = false
        // Without IBA support the info reports IBA_NOT_SET and false.
        if (ibaSupported) {
            ibaStatus = IbaStatusStore.getIbaStatus(adNetworkName)
            isIbaSupported = true
        }
        return AdInfo().apply {
            adFormat = 0
            adType = 1
            this.ibaSupported = isIbaSupported
            iba = ibaStatus
            ibaOn = this@ExternalSplashAdapter.ibaOn
            adNetworkName = this@ExternalSplashAdapter.adNetworkName
            adUnitId = id
            serviceBundle = this@ExternalSplashAdapter.serviceBundle
            maxPrice = -1
            minPrice = -1
        }
    }
}
