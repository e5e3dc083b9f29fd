/*
 * Wraps a header-bidding interstitial around the base InterstitialAdapter. Bid data is read once
 * from the bidder task and cached, and the adapter checks it before the base class loads or shows
 * the ad. As an RTB data consumer, collectRtbData takes the bidder task's result, and first
 * re-initializes the network if that task has finished. refresh sets bidPrice from the first bid,
 * and getCustomParameters and getExtras turn the bid data and the payload's price threshold into
 * maps for the network.
 */
package app.bidding

import android.app.Activity
import app.adfilter.AdFilter
import ad.factory.adapter.RtbBidderProvider
import adapters.external.ExternalAdapterCommons
import adapters.external.IbaStatusStore
import adapters.external.InterstitialAdapter
import ads.presenter.AppServiceBundle
import app.ads.api.ActivityBanner
import app.ads.api.AdLoadTask
import app.ads.bidding.AdEventReporter
import app.inventory.network.LegislationService
import app.model3.CodeText
import app.model3.ResultCode
import app.rtb.BidData
import app.rtb.BidParameters
import app.ads.CreativeApi
import core.AsyncRunner
import renderer.ContainerHolder
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

class ExternalBiddingInterstitialAdapter(
    private val configuration: NavidAdConfig.AdapterConfig,
    isAdEnabled: Boolean,
    configWaterfall: Int,
    tierAdUnits: List<AdFilter>?,
    appServices: AppServiceBundle,
    taskExecutorService: AsyncRunner,
    appAdContainerProxy: AdEventReporter?,
    proxy: ActivityBanner,
    private val bidderProxy: AdLoadTask,
    protected val payload: RtbAdapterPayload,
    tracker: ContainerHolder
) :
    InterstitialAdapter(
        configuration,
        isAdEnabled,
        configWaterfall,
        tierAdUnits,
        appServices,
        taskExecutorService,
        appAdContainerProxy,
        proxy
    ),
    RtbBidderProvider,
    RtbDataConsumerAdapter {
    /**
     * Kotlin's lazy also caches a null result, so if bidderProxy.bidData is null on first access,
     * the adapter sees no bid for the rest of its life, even if the bidder fills it later.
     */
    private val bidDataLazy =
        lazy { bidderProxy.bidData }

    override fun getCreativeApis(): CreativeApi? =
        bidderProxy.getRequest()


    override fun getCustomParameters(): HashMap<String, Any> {
        val bidData: BidData? = this.bidData
        // BidParameters is returned as the HashMap itself, and with no bid the network gets an
        // empty map.
        return if (bidData != null) BidParameters(bidData) else HashMap()
    }

    override fun getExtras(): Map<String, Any> {
        val extras = HashMap<String, Any>()
        // The "kvtT" entry is added only when a threshold exists, and is always a Double, so an
        // Int threshold of 5 becomes 5.0.
        val priceThreshold: Number? = payload.priceThreshold
        if (priceThreshold != null) {
            extras.put("kvtT", priceThreshold.toDouble())
        }
        return extras
    }

    override fun refresh() {
        // With no bid the price is reset to null, and onPriceUpdated is called in both cases so
        // listeners also see a cleared price.
        val bid: Bid? = this.bidData?.seatBid?.bid?.firstOrNull()
        bidPrice = if (bid != null) bid.price else null
        onPriceUpdated()
    }

    override fun showAd(activity: Activity) {
        // Showing needs a creative just as loading does: without one, failure code 7 goes to the
        // adapter callbacks and the base show is never reached.
        if (this.bidData?.creative == null) {
            callbacks.adapter.onLoadFailed(
                ResultCode(
                    7,
                    "HB interstitial missing load data"
                )
            )
            return
        }
        // The bid id of an Applifier bid is read but not used further.
        if (configuration.adProviderId == "Applifier") {
            this.bidData?.seatBid?.bid?.firstOrNull()?.ext?.bidId
        }
        // The bidder task is reset before the base class shows the ad.
        bidderProxy.reset()
        super.showAd(activity)
    }

    override fun loadAd(activity: Activity) {
        // Checks run in order: bid, then creative, then expiry. Each reports once and returns
        // without calling the base load, as a load failure.
        if (bidData == null) {
            callbacks.adapter.onLoadFailed(
                ResultCode(
                    1,
                    "HB interstitial bid is not valid."
                )
            )
            return
        }
        if (bidData?.creative == null) {
            callbacks.adapter.onLoadFailed(
                ResultCode(
                    4,
                    "HB interstitial missing creative."
                )
            )
            return
        }
        // Comparing with true treats a non-expired bid and a null result the same way, so only a
        // definite expiry stops the load.
        if (bidData?.isExpired() == true) {
            // Unlike the two checks above, the expiry failure goes through this adapter's own
            // onLoadFailed rather than straight to callbacks.adapter.
            onLoadFailed(
                ResultCode(
                    2,
                    "HB interstitial ad bid expiration reached."
                )
            )
            return
        }
        super.loadAd(activity)
    }

    override suspend fun collectRtbData(activity: Activity): Map<String, Any> {
        var rtbData: Map<String, Any> =
            emptyMap()

        // A finished bidder is re-initialized before its result is taken.
        if (bidderProxy.isFinished) {
            // Consent is built from the network name, the enabled flag and the legislation
            // service, and is passed with that service into the initialization.
            val legislationService: LegislationService = appServices.legislationService

            val adConsent = IbaStatusStore.createAdConsentInfo(
                adNetworkName, isAdEnabled, legislationService
            )

            // The result is assigned only inside the callback, so the empty map is returned unless
            // that callback has run by the time initializeAndExecute returns.
            ExternalAdapterCommons.initializeAndExecute(
                activity,
                proxy,
                adNetworkName,
                adConsent,
                legislationService,
                callbacks,
                { rtbData = bidderProxy.getResult() })
        } else {
            rtbData = bidderProxy.getResult()
        }

        return rtbData
    }

    override fun getBidData(): BidData? =
        bidDataLazy.value

    /**
     * The bidder payloads come straight from the adapter payload, keyed by string.
     */
    override fun getBidderPayloads(): Map<String, RtbBidderPayload> {
        return payload.getBidders()
    }
}
