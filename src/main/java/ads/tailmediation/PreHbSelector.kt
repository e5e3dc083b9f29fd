/*
 * Runs the loader stage that comes before header-bidding selection. selectAd asks the adapter's
 * strategy whether the request is filtered and, if it is not, records how many providers were
 * requested and which one was last. process reports the request and then defers to the base class.
 * handleState keeps a loaded adapter in storage and reports the result; on failure, filtering or
 * timeout it destroys the adapter.
 */
package ads.tailmediation

import android.app.Activity
import ads.tailmediation.AdProvider.AdProviderState
import ads.tailmediation.AdProvider.AdProviderType
import app.adfilter.AdFilter
import app.ads.queue.AdQueue
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.util5.AppUtils
import ad.selection.SelectionRequest
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import core.AsyncRunner

class PreHbSelector(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdQueue,
    private val storage: AdQueue?,
    taskExecutorService: AsyncRunner
) : AbstractAdProvider(adAdapter, adUnit, adStorage, taskExecutorService) {

    override fun getType(): AdProviderType {
        return AdProviderType.preHbLoader
    }

    override fun handleState() {
        when (state) {
            AdProviderState.loadingFinished -> {
                // When storage is null the adapter is not kept, but the loaded callback still
                // fires with an empty map.
                storage?.addAdapter(adAdapter)
                adAdapter.getAdSettings().onHbLoaderLoaded(adAdapter, emptyMap())
            }

            // Both failure states report resultCode and then destroy the adapter.
            AdProviderState.loadingFailed, AdProviderState.filterIsLimiting -> {
                adAdapter.getAdSettings().onHbLoaderLoadFailed(adAdapter, resultCode)
                adAdapter.destroy()
            }

            // These states destroy the adapter with no callback.
            AdProviderState.filtered, AdProviderState.timedOut -> {
                adAdapter.destroy()
            }
            else -> {}
        }
    }

    override fun selectAd(
        adRequest: AdRequest,
        adPrioritizationReport: AdEventState,
        activity: Activity?,
        index: Int,
        rtbImpressionExtension: LinkedHashMap<String, Any>,
        adQueue: AdProvider?,
        priceFloor: Double?,
        revenue: Double?
    ): AdProviderState {
        // No bidders are passed here, and unlike HbSelector no priority is set before the strategy
        // is asked.
        val possibleRequestInfo = SelectionRequest(
            -1L,
            adRequest,
            index,
            adUnit,
            null,
            true,
            null,
            null,
            null,
            null
        ).apply {
            this.extraData = rtbImpressionExtension
        }
        val adFilter: AdFilter? = adAdapter.getStrategy(possibleRequestInfo)
        // A filter hit is reported through onHbLoaderRequestFiltered and returns stopped, so the
        // metadata below is not recorded.
        if (adFilter != null) {
            adAdapter.getAdSettings().onHbLoaderRequestFiltered(adAdapter, adFilter)
            return AdProviderState.stopped
        }

        // index is zero-based, so index 0 records 1. Both entries are keyed by the request's ad
        // type, so each type keeps its own values.
        AppUtils.addErrorMetadata(
            "numberOfAdProvidersRequestedFor",
            index + 1,
            adRequest.adType
        )
        AppUtils.addErrorMetadata(
            "lastRequestedAdProviderFor",
            adAdapter.getNetworkName(),
            adRequest.adType
        )
        return AdProviderState.active
    }

    override fun process(activity: Activity?): AdProviderState {
        adAdapter.getAdSettings().onHbLoaderRequested(adAdapter)
        return super.process(activity)
    }
}
