package app.bidding

import android.app.Activity
import ad.factory.adapter.RtbBidderProvider
import adapters.external.ExternalAdapterCommons
import adapters.external.ExternalRewardedAdapter
import adapters.external.ExternalRewardedListener
import adapters.external.IbaStatusStore
import ads.presenter.AppServiceBundle
import app.adfilter.AdFilter
import app.ads.CreativeApi
import app.ads.api.ActivityBanner
import app.ads.api.AdLoadTask
import app.ads.bidding.AdEventReporter
import app.inventory.network.LegislationService
import app.model3.CodeText
import app.model3.ResultCode
import app.rtb.BidData
import app.rtb.BidParameters
import core.AsyncRunner
import renderer.ContainerHolder
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The rewarded adapter of a header-bidding external network, as ExternalBiddingInterstitialAdapter is
 * its interstitial one: the network's rewarded adapter that loads and shows the bid its bidder proxy
 * won, prices itself from it, and adds the network's data to the RTB request.
 */
class ExternalBiddingRewardedAdapter(
    private val configuration: NavidAdConfig.AdapterConfig,
    isAdEnabled: Boolean,
    configWaterfall: Int,
    tierAdUnits: List<AdFilter>?,
    appServices: AppServiceBundle,
    taskExecutorService: AsyncRunner,
    appAdContainerProxy: AdEventReporter,
    private val proxy: ActivityBanner,
    private val bidderProxy: AdLoadTask,
    private val payload: RtbAdapterPayload,
    tracker: ContainerHolder
) :
    ExternalRewardedAdapter(
        configuration,
        isAdEnabled,
        configWaterfall,
        tierAdUnits ?: emptyList(),
        appServices,
        taskExecutorService,
        appAdContainerProxy,
        proxy
    ),
    RtbBidderProvider,
    RtbDataConsumerAdapter {
    /**
     * The bid data is read from bidderProxy on first access and then kept for this adapter's
     * lifetime, including a null result.
     */
    private val bidDataLazy =
        lazy { bidderProxy.bidData }

    override fun getCreativeApis(): CreativeApi? =
        bidderProxy.request

    override fun getCustomParameters(): HashMap<String, Any> {
        val bidData: BidData? = this.bidData
        // Without bid data the custom parameters are an empty map, never null.
        return if (bidData != null) BidParameters(bidData) else HashMap()
    }

    override fun getExtras(): Map<String, Any> {
        val extras = HashMap<String, Any>()
        // The threshold is added only when the payload has one, as a Double.
        val priceThreshold: Number? = payload.priceThreshold
        if (priceThreshold != null) {
            extras.put("kvtT", priceThreshold.toDouble())
        }
        return extras
    }

    override fun refresh() {
        // Only the first bid of the first seat bid is priced. With no bid, the price is cleared to
        // null before onPriceUpdated runs.
        val bid: Bid? = this.bidData?.seatBid?.bid?.firstOrNull()
        bidPrice = if (bid != null) bid.price else null
        onPriceUpdated()
    }

    override fun showAd(activity: Activity) {
        if (this.bidData?.creative == null) {
            onLoadFailed(ResultCode(7, "HB rewarded missing load data"))
            return
        }
        // The reset runs only after the creative check passes.
        bidderProxy.reset()
        super.showAd(activity)
    }

    override fun loadAd(activity: Activity) {
        // Checks run in order: bid, then creative, then expiry, as the interstitial's do.
        if (bidData == null) {
            onLoadFailed(ResultCode(1, "HB rewarded bid is not valid."))
            return
        }
        if (bidData?.creative == null) {
            onLoadFailed(ResultCode(4, "HB rewarded missing creative."))
            return
        }
        if (bidData?.isExpired() == true) {
            onLoadFailed(ResultCode(2, "HB rewarded ad bid expiration reached."))
            return
        }
        super.loadAd(activity)
    }

    override suspend fun collectRtbData(activity: Activity): Map<String, Any> {
        // Stays empty if the block given to initializeAndExecute never runs.
        var rtbData: Map<String, Any> = emptyMap()

        // A finished bidder is re-initialized before its result is taken.
        if (bidderProxy.isFinished) {
            val legislationService: LegislationService = appServices.legislationService
            val adConsent = IbaStatusStore.createAdConsentInfo(adNetworkName, configuration.enabled, legislationService)

            ExternalAdapterCommons.initializeAndExecute(
                activity,
                proxy,
                adNetworkName,
                adConsent,
                legislationService,
                ExternalRewardedListener(this),
                { rtbData = bidderProxy.getResult() })
        } else {
            rtbData = bidderProxy.getResult()
        }

        return rtbData
    }

    override fun getBidData(): BidData? =
        bidDataLazy.value

    override fun getBidderPayloads(): Map<String, RtbBidderPayload> {
        return payload.getBidders()
    }
}
