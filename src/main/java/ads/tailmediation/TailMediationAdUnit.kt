/*
 * Runs one tail-mediation ad provider through its lifecycle. When it is selected, selectAd
 * collects bid data from an Amazon RTB bidder in hbLoaderAdStorage, if one is there, and takes a
 * price floor from the winner's adapter or from this adapter. It then asks the adapter's
 * getStrategy whether the request is filtered. A non-null answer stops the provider; otherwise it
 * becomes active. process reports the request before the base processing runs, handleState turns
 * the resulting state into adapter callbacks and destroys the adapter, and publishBid queues the
 * adapter in adStorage.
 */
package ads.tailmediation

import ads.tailmediation.AdProvider.AdProviderState
import ads.tailmediation.AdProvider.AdProviderType
import app.ads.queue.AdQueue
import android.app.Activity
import app.rtb.BidData
import app.ads3.AdCallbackDispatcherParams
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import core.AsyncRunner
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import ad.factory.adapter.RtbBidderProvider
import ad.selection.SelectionRequest
import app.util5.AppUtils

/**
 * Ad provider for tail mediation.
 */

class TailMediationAdUnit(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdQueue,
    val hbLoaderAdStorage: AdQueue,
    taskExecutorService: AsyncRunner
) : AbstractAdProvider(adAdapter, adUnit, adStorage, taskExecutorService) {

    /**
     * Destroys the adapter without firing any callback.
     */
    override fun release() {
        adAdapter.destroy()
    }

    override fun publishBid() {
        // The adapter is queued first and the event state is dispatched after it; if the request
        // or its event state is null, nothing is dispatched.
        adStorage.addAdapter(adAdapter)
        adAdapter.getAdRequest()?.request?.eventState?.dispatch(taskExecutorService)
    }

    override fun getType() = AdProviderType.tailMediation

    override fun handleState() {
        when (state) {
            AdProviderState.loaded -> {
                adAdapter.getAdSettings().onAdLoaded(
                    adAdapter,
                    AdCallbackDispatcherParams(revenuePartner = adAdapter.getAdRequest()?.extras)
                )
            }
            // Both states report resultCode through onAdLoadFailed before the adapter is
            // destroyed.
            AdProviderState.failed, AdProviderState.stopped -> {
                adAdapter.getAdSettings().onAdLoadFailed(adAdapter, resultCode, null)
                adAdapter.destroy()
            }
            // This state destroys the adapter without firing any callback.
            AdProviderState.shown -> {
                adAdapter.destroy()
            }
            else -> {}
        }
    }

    override fun selectAd(
        adRequest: AdRequest,
        adRequestState: AdEventState,
        activity: Activity?,
        index: Int,
        adProviderDTOsPerAdUnit: LinkedHashMap<String, Any>,
        winnerAdProvider: AdProvider?,
        winnerAdProviderBidPrice: Double?,
        winnerAdProviderRevenue: Double?
    ): AdProviderState {
        // winnerPriceFloor and winnerRevenue are vals, and each is assigned exactly once in one of
        // the two branches of the floor check.
        val winnerPriceFloor: Double?
        val winnerRevenue: Double?
        var exceptFloorsAdNetworks: String?
        val extraBiddingAdapters = ArrayList<BidData>().apply { add(BidData()) }

        var jointAmazonAdUnit: String? = null
        // Only the first available result whose network name is "Amazon" and whose adapter
        // implements RtbBidderProvider is used.
        hbLoaderAdStorage.getAvailableResults(null)?.find { it.adapter.getNetworkName() == "Amazon" && it.adapter is RtbBidderProvider }?.let {
            val amazonBidder = it.adapter as RtbBidderProvider
            amazonBidder.getBidData()?.let { extraBidData ->
                extraBiddingAdapters.add(extraBidData)
            }
            amazonBidder.getBidData()?.extras?.also { extras ->
                if (extras["amazon_ad_response"] != null) {
                    // The Amazon ad unit is recorded only when the extras hold an
                    // "amazon_ad_response" entry.
                    jointAmazonAdUnit = it.adapter.getAdUnitId()
                }
                // copy the Amazon error to the bid data of this adapter's current request
                extras["amazon_ad_error"]?.let { amazonError ->
                    adAdapter.getAdRequest()?.lastBidder?.let { bidder ->
                        bidder.extras = bidder.extras.orEmpty() + ("amazon_ad_error" to amazonError)
                    }
                }
            }
        }
        // The Amazon ad unit id, if any, starts the list of ad networks excepted from floors.
        exceptFloorsAdNetworks = jointAmazonAdUnit

        // the winner's adapter, or this one when there is no winner
        val priceFloorAdapter = winnerAdProvider?.adapter ?: adAdapter
        val priceFloor = priceFloorAdapter.getPriceFloor()
        if (priceFloor != null) {
            winnerPriceFloor = priceFloor.toDouble()
            // The winner's ad unit id is joined with ';', so Amazon "A" and winner "W" give "A;W".
            // Without a winner the list stays unchanged, even though the floor comes from this
            // adapter.
            winnerAdProvider?.adapter?.let { winnerAdapter ->
                exceptFloorsAdNetworks = if (!exceptFloorsAdNetworks.isNullOrBlank()) {
                    "$exceptFloorsAdNetworks;${winnerAdapter.getAdUnitId()}"
                } else {
                    winnerAdapter.getAdUnitId()
                }
            }
            // A revenue passed in for the winner takes precedence over the floor adapter's own
            // revenue.
            winnerRevenue = winnerAdProviderRevenue ?: priceFloorAdapter.getRevenue()
        } else {
            // With no floor, both values are null and the exception list keeps at most the Amazon
            // id.
            winnerPriceFloor = null
            winnerRevenue = null
        }

        adAdapter.apply {
            // The priority is set from the adapter's count in adStorage before getStrategy builds
            // the selection.
            setPriority(adStorage.countFor(this))
        }.getStrategy(
            SelectionRequest(
                -1L,
                adRequest,
                index,
                adUnit,
                extraBiddingAdapters,
                true,
                exceptFloorsAdNetworks,
                winnerPriceFloor,
                winnerRevenue,
                null
            )
        )?.run {
            // A non-null strategy result is treated as a filter. It is reported, and the provider
            // stops before any metadata is recorded.
            adAdapter.getAdSettings().onRequestFiltered(adAdapter, this)
            return AdProviderState.stopped
        }
        // index is zero-based, so index 2 records 3 providers requested.
        AppUtils.addErrorMetadata("numberOfAdProvidersRequestedFor", index + 1, adRequest.adType)
        AppUtils.addErrorMetadata("lastRequestedAdProviderFor", adAdapter.getNetworkName(), adRequest.adType)
        return AdProviderState.active
    }

    override fun process(activity: Activity?): AdProviderState {
        // A bid price of 0.0 is passed as a null score.
        val score = adAdapter.getAdRequest()?.bidPrice?.let { if (it == 0.0) null else it }
        adAdapter.getAdSettings().onAdRequested(
            adAdapter,
            AdCallbackDispatcherParams(
                revenuePartner = adAdapter.getAdRequest()?.extras,
                score = score,
                adjustedScoreFactor = adAdapter.getAdRequest()?.bidFloor
            )
        )
        // The onAdRequested callback fires before the base processing, whose state is returned.
        return super.process(activity)
    }
}
