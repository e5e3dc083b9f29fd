/*
 * Gates, starts and settles one header-bidding loader attempt. selectAd asks the adapter's
 * strategy whether the request is filtered. process fires the requested callback, then defers to
 * the base provider. handleState turns the resulting state into storage, callbacks and cleanup.
 */
package ads.tailmediation

import android.app.Activity
import ad.selection.SelectionRequest
import ads.tailmediation.AdProvider.AdProviderState
import ads.tailmediation.AdProvider.AdProviderType
import app.ads.queue.AdQueue
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import core.AsyncRunner

/**
 * Provider of a header-bidding loader: its loaded bid is kept in the loader storage
 * ([loaderStorage]) for the renderers and tail mediation of the selection to bid with. Written
 * from its factory and its pre-bidding sibling.
 */
class DualConfigAdHandler(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdQueue,
    private val loaderStorage: AdQueue?,
    private val preLoaderStorage: AdQueue?,
    taskExecutorService: AsyncRunner,
) : AbstractAdProvider(adAdapter, adUnit, adStorage, taskExecutorService) {

    override fun getType() = AdProviderType.hbLoader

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
        // Unlike the common provider, this leaves the floor and revenue slots null, so the
        // strategy judges the loader without the winner's price. A non-null result is the filter
        // that blocks it.
        val filter = adAdapter.getStrategy(
            SelectionRequest(-1L, adRequest, index, adUnit, null, true, null, null, null, null)
        )
        if (filter != null) {
            adAdapter.getAdSettings().onHbLoaderRequestFiltered(adAdapter, filter)
            // A filtered loader is reported and stopped before anything is loaded; otherwise it
            // goes on as active.
            return AdProviderState.stopped
        }
        return AdProviderState.active
    }

    override fun process(activity: Activity?): AdProviderState {
        adAdapter.getAdSettings().onHbLoaderRequested(adAdapter)
        return super.process(activity)
    }

    override fun handleState() {
        when (state) {
            AdProviderState.loaded -> {
                // Without a loader storage the bid is not kept, but the loaded callback below
                // still fires.
                loaderStorage?.addAdapter(adAdapter)
                adAdapter.getAdSettings().onHbLoaderLoaded(adAdapter, emptyMap())
            }
            AdProviderState.failed -> {
                adAdapter.getAdSettings().onHbLoaderLoadFailed(adAdapter, resultCode)
                adAdapter.destroy()
            }
            AdProviderState.timedOut -> adAdapter.destroy()
            else -> {}
        }
    }
}
