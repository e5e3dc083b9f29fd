/*
 * An ad queue that orders its results with AdResultComparator, which weighs expiry, adapter
 * readiness and connectivity. It wraps each adapter in a NavidadAdView result and reports expired
 * ads to the host's analytics service as an AdShowResultEvent.
 */
package app.ads4

import ads.event.AdShowResultEvent
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import app.ads.queue.AdQueueImpl
import app.ads.queue.AdUnitResult
import app.adevent.AdEventJson
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

class AdUnitManager(
    val adHost: AppServiceBundle,
    connectivity: ConnectivityObserver,
    observer: LifecycleObserver) : AdQueueImpl(observer, false) {

    init {
        sorter = AdResultComparator(connectivity)
    }

    override fun createAdUnitResult(adapter: AdAdapter?): AdUnitResult {
        // A null or non-banner adapter still yields a view, built with null, because as? gives
        // null instead of throwing.
        return NavidadAdView(adapter as? BannerAdAdapter)
    }

    override fun onAdExpired(adapter: AdAdapter?) {

        // Nothing is tracked when the adapter or its request is null.
        adapter?.adRequest?.let { request ->
            val duration = request.requestTime - request.endTime
            adHost.analyticsService.track(AdShowResultEvent(
                impressionId = request.requestId,
                adFormat = request.adUnits,
                adUnit = adapter.adUnitId,
                configId = request.configId,
                status = request.placement,
                isSuccess = request.attempt,
                duration = duration - request.elapsed,
                fromRequestStart = duration,
                adNetworkJson = AdEventJson.getInstance(),
                extras = null
            ))
        }
    }
}
