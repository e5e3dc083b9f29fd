/*
 * Lets an adapter use header-bidding bids gathered by loader adapters. In selectAd it reads the
 * bids held in hbLoaderAdStorage, keeps the eligible ones, and asks the adapter's strategy whether
 * the request is filtered. process reports the request along with price, partner, creative and
 * campaign data, then hands off to the base class. publishBid moves the adapter into adStorage and
 * expires the bids it used from the loader queue. handleState reports the load outcome and
 * destroys the adapter after a failure, a filter or a timeout.
 */
package ads.tailmediation

import android.app.Activity
import ads.tailmediation.AdProvider.AdProviderState
import ads.tailmediation.AdProvider.AdProviderType
import app.adfilter.AdFilter
import app.ads.queue.AdQueue
import app.ads.queue.AdUnitResult
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.ads3.AdCallbackDispatcherParams
import app.bidding.isBidderEligible
import app.pricing.BidPriceUtils
import app.rtb.BidData
import ad.factory.adapter.RtbBidderProvider
import ad.selection.SelectionRequest
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import core.AsyncRunner
import kotlinx.coroutines.runBlocking

class HbSelector(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdQueue,
    private val hbLoaderAdStorage: AdQueue,
    taskExecutorService: AsyncRunner
) :
    AbstractAdProvider(adAdapter, adUnit, adStorage, taskExecutorService) {
    /**
     * Null until process runs. process fills it from BidPriceUtils.extractBidPrice and then sends
     * it as kvtT.
     */
    private var bidPrice: Double? = null

    override fun getType(): AdProviderType {
        return AdProviderType.hbRenderer
    }

    override fun onReady() {}

    override fun prepare(
        adRequest: AdRequest,
        injector: AdEventState,
        activity: Activity?,
        index: Int
    ) {
        // The state is set to active first, so a filter hit below can replace it with stopped.
        state = AdProviderState.active

        // Unlike selectAd, the bidders here come from the adapter's current request, not from the
        // loader queue.
        val possibleRequestInfo = SelectionRequest(
            -1L,
            adRequest,
            index,
            adUnit,
            adAdapter.getAdRequest()?.bidders,
            true,
            null,
            null,
            null,
            null
        )
        // The priority is the count adStorage holds for this adapter, and it is set before the
        // strategy is asked.
        adAdapter.setPriority(adStorage.countFor(adAdapter))
        val adFilter: AdFilter? = adAdapter.getStrategy(possibleRequestInfo)
        // A non-null filter rejects the request, and the adapter is never initialized.
        if (adFilter != null) {
            adFilter.reason
            state = AdProviderState.stopped
            return
        }
        // Without an activity the provider stays active but the adapter is not initialized.
        if (activity == null) return
        // runBlocking holds the calling thread until initialize returns.
        runBlocking { adAdapter.initialize(activity) }
    }

    override fun publishBid() {
        adStorage.addAdapter(adAdapter)
        val adRequest = adAdapter.getAdRequest()
        adRequest?.request?.eventState?.dispatch(
            taskExecutorService
        )
        val bidders = adRequest?.bidders
        if (adRequest == null || bidders == null) {
            return
        }
        // Each bid this request carries is expired from the loader queue, matched by the request's
        // configId and the bid's bidId.
        for (bidData in bidders) {
            hbLoaderAdStorage.expireMatching(adRequest.configId, bidData.bidId)
        }
    }

    override fun handleState() {
        val adRequest = adAdapter.getAdRequest()

        when (state) {
            // Nothing is reported when the adapter has no request. creativeType comes from the
            // first bid of the last bidder's seat bid and becomes null if any link in the chain is
            // missing.
            AdProviderState.loadingFinished -> {
                if (adRequest != null) {
                    if (adAdapter.getAdRequest() != null) {
                        System.currentTimeMillis()
                    }

                    adAdapter.getAdSettings().onAdLoaded(
                        adAdapter,
                        AdCallbackDispatcherParams(
                            kvtT = BidPriceUtils.extractBidPrice(adAdapter),
                            creativeType =
                                adRequest
                                    .lastBidder
                                    ?.seatBid
                                    ?.bid
                                    ?.firstOrNull()
                                    ?.ext
                                    ?.prebid
                                    ?.type
                                    ?.name
                        )
                    )
                }
            }

            // Both failure states report resultCode and then destroy the adapter.
            AdProviderState.loadingFailed, AdProviderState.filterIsLimiting -> {
                adAdapter.getAdSettings().onAdLoadFailed(
                    adAdapter,
                    resultCode,
                    AdCallbackDispatcherParams(
                        kvtT = BidPriceUtils.extractBidPrice(adAdapter),
                        creativeType =
                            adAdapter
                                .getAdRequest()
                                ?.lastBidder
                                ?.seatBid
                                ?.bid
                                ?.firstOrNull()
                                ?.ext
                                ?.prebid
                                ?.type
                                ?.name
                    )
                )
                adAdapter.destroy()
            }

            // These states destroy the adapter without any callback.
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
        extras: LinkedHashMap<String, Any>,
        adQueue: AdProvider?,
        priceFloor: Double?,
        revenue: Double?
    ): AdProviderState {
        // Stays null when the loader queue returns no results.
        var adRequestBidders: List<BidData>? = null
        val renderers = hbLoaderAdStorage.getAvailableResults(null)
        if (renderers != null) {
            val bidders =
                renderers
                    .mapNotNull { adapterResult: AdUnitResult -> adapterResult.adapter as? RtbBidderProvider }
            val bidData: List<BidData> = bidders
                .mapNotNull { obj: RtbBidderProvider -> obj.getBidData()?.takeIf { bd: BidData -> bd.isBidderEligible(adAdapter) } }
            // Example: eligible prices 1.2, 2.5 and a null price, which counts as 0.0. For "Adx"
            // all three bids are passed on; any other network gets only the 2.5 bid.
            adRequestBidders = if (adAdapter.getNetworkName() == "Adx") {
                bidData
            } else {
                val maxBid = bidData.maxByOrNull { obj: BidData -> obj.price ?: 0.0 }
                // If no bid is eligible, maxBid is null and the empty list becomes null through
                // takeIf, so bidders is never an empty list.
                listOf(maxBid).filterNotNull().takeIf { it.isNotEmpty() }
            }
        }

        val possibleRequestInfo = SelectionRequest(
            -1L,
            adRequest,
            index,
            adUnit,
            adRequestBidders,
            true,
            null,
            null,
            null,
            null
        )
            .apply { this.extraData = extras }

        adAdapter.setPriority(adStorage.countFor(adAdapter))
        val adFilter: AdFilter? = adAdapter.getStrategy(possibleRequestInfo)
        // A filter hit is reported through onRequestFiltered and the method returns stopped. The
        // state field is left unchanged here, unlike in prepare.
        if (adFilter != null) {
            adAdapter.getAdSettings().onRequestFiltered(adAdapter, adFilter)
            return AdProviderState.stopped
        }
        return AdProviderState.active
    }

    override fun process(activity: Activity?): AdProviderState {
        // The price is captured before the request is reported, so the callback and later steps
        // see the same value.
        bidPrice = BidPriceUtils.extractBidPrice(adAdapter)

        val bidders = adAdapter.getAdRequest()?.bidders?.takeIf { it.isNotEmpty() }
        // Non-empty revenuePartner strings are joined with ";", so "a" and "b" give "a;b". With no
        // bidders the result is null; with bidders but no partners it is "".
        val partner = bidders?.mapNotNull { (it.extras?.get("revenuePartner") as String?)?.takeIf { p -> p.isNotEmpty() } }
            ?.joinToString(";")
        adAdapter.getAdSettings().onAdRequested(
            adAdapter,
            AdCallbackDispatcherParams(
                revenuePartner = partner,
                kvtT = bidPrice,
                creativeId = adAdapter.getBidExtra("creativeId"),
                campaignId = adAdapter.getBidExtra("campaignId"),
                score = adAdapter.getPriceFloor(),
                adjustedScoreFactor = adAdapter.getRevenue()
            )
        )
        return super.process(activity)
    }

    /**
     * Reads extras[key] from the first bidder whose bidderPayload networkId equals this adapter's
     * network name. It returns null when there are no bidders or no bidder matches.
     */
    fun AdAdapter.getBidExtra(key: String): String? {
        val bidders = getAdRequest()?.bidders?.takeIf { it.isNotEmpty() }
        return bidders?.
        firstOrNull { it.bidderPayload?.networkId == getNetworkName() }?.extras?.get(key) as String?
    }
}
