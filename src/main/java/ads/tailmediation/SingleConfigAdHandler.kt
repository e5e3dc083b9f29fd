/*
 * Gates, starts and settles one plain network adapter attempt. selectAd ranks the adapter by its
 * count in adStorage, asks its strategy with the winner's floor and revenue, and records error
 * metadata when the request passes. process fires the requested callback before deferring to the
 * base provider. handleState reports the outcome and destroys failed or timed-out adapters.
 */
package ads.tailmediation

import android.app.Activity
import ad.selection.SelectionRequest
import ads.tailmediation.AdProvider.AdProviderState
import ads.tailmediation.AdProvider.AdProviderType
import app.ads.queue.AdQueue
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.ads3.AdCallbackDispatcherParams
import app.util5.AppUtils
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import core.AsyncRunner

/**
 * Provider of a plain network adapter: requested with the winner's floor and revenue, loaded, and
 * on a win kept in [adStorage]. Written from its factory and its tail-mediation sibling.
 */
class SingleConfigAdHandler(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdQueue,
    taskExecutorService: AsyncRunner,
) : AbstractAdProvider(adAdapter, adUnit, adStorage, taskExecutorService) {

    override fun getType() = AdProviderType.common

    override fun selectAd(
        adRequest: AdRequest,
        eventState: AdEventState,
        activity: Activity?,
        index: Int,
        extras: LinkedHashMap<String, Any>,
        winner: AdProvider?,
        priceFloor: Double?,
        revenue: Double?,
    ): AdProviderState {
        // The priority is set before the filter check, so it is updated even for a request that
        // ends up stopped.
        adAdapter.setPriority(adStorage.countFor(adAdapter))
        // Here priceFloor and revenue go into the selection request, so the strategy can judge
        // this network against the winner's price.
        val filter = adAdapter.getStrategy(
            SelectionRequest(-1L, adRequest, index, adUnit, null, true, null, priceFloor, revenue, null)
        )
        if (filter != null) {
            adAdapter.getAdSettings().onRequestFiltered(adAdapter, filter)
            return AdProviderState.stopped
        }
        // index is zero-based, so index + 1 is the count: the third provider (index 2) records 3.
        // Only requests that pass the filter are recorded.
        AppUtils.addErrorMetadata("numberOfAdProvidersRequestedFor", index + 1, adRequest.adType)
        AppUtils.addErrorMetadata("lastRequestedAdProviderFor", adAdapter.getNetworkName(), adRequest.adType)
        return AdProviderState.active
    }

    override fun process(activity: Activity?): AdProviderState {
        adAdapter.getAdSettings().onAdRequested(adAdapter, AdCallbackDispatcherParams())
        return super.process(activity)
    }

    override fun handleState() {
        when (state) {
            AdProviderState.loaded -> adAdapter.getAdSettings().onAdLoaded(adAdapter, AdCallbackDispatcherParams())
            AdProviderState.failed -> {
                adAdapter.getAdSettings().onAdLoadFailed(adAdapter, resultCode, null)
                adAdapter.destroy()
            }
            // A timed-out adapter has no result code: it is destroyed without a callback, as in the selectors.
            AdProviderState.timedOut -> adAdapter.destroy()
            else -> {}
        }
    }
}
