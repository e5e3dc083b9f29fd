/*
 * Adapts a header-bidding result to the banner pipeline. Bid data, creative APIs and bidder
 * payloads come from the bidder proxy and payload passed in, while showing and view creation go
 * through the base BannerAdapter. Bid data is read from the proxy once and kept, so refresh,
 * showAd and createView all check the same bid. collectRtbData returns the bidding result, wrapped
 * in consent initialization once the proxy has finished. showAd checks the bid and resets the
 * proxy before handing off to the base class.
 */
package app.bidding

import android.app.Activity
import android.view.View

import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import adapters.external.BannerAdapter
import adapters.external.IbaStatusStore
import adapters.external.createAdConsentInfo
import adapters.external.initializeAndExecute

import ad.factory.adapter.RtbBidderProvider
import ads.presenter.AppServiceBundle
import app.ads.CreativeApi
import app.ads.api.AdLoadTask
import app.ads.api.IxbeVanBanner
import app.ads.bidding.AdEventReporter
import app.rtb.BidData
import app.rtb.BidParameters
import app.model3.CodeText
import app.model3.ResultCode
import core.AsyncRunner
import renderer.ContainerHolder
import app.adfilter.AdFilter

class ExternalBiddingBannerAdapter(
    val configuration: NavidAdConfig.AdapterConfig,
    isAdaptive: Boolean,
    priority: Int,
    bannerRefreshInterval: Int,
    bannerRefreshTimeout: Int,
    adUnitsList: List<AdFilter>?,
    appServices: AppServiceBundle,
    taskExecutorService: AsyncRunner,
    adEventReporter: AdEventReporter?,
    proxy: IxbeVanBanner,
    val bidderProxy: AdLoadTask,
    val payload: RtbAdapterPayload,
    tracker: ContainerHolder,
) : BannerAdapter(
    configuration,
    isAdaptive,
    priority,
    bannerRefreshInterval,
    bannerRefreshTimeout,
    adUnitsList,
    appServices,
    taskExecutorService,
    adEventReporter,
    proxy,
), RtbBidderProvider, RtbDataConsumerAdapter {

    /**
     * lazy keeps the first proxy result, including null, for the adapter's lifetime, so later
     * changes inside the proxy are not seen here.
     */
    private val bidDataValue: BidData? by lazy { bidderProxy.getBidData() }

    override fun getBidData(): BidData? = bidDataValue

    override fun getCreativeApis(): CreativeApi = bidderProxy.getRequest()

    /**
     * Without bid data an empty map is returned rather than null.
     */
    override fun getCustomParameters(): HashMap<String, Any> =
        bidData?.let { BidParameters(it) } ?: HashMap()

    override fun getExtras(): Map<String, Any> = HashMap<String, Any>().apply {
        val priceThreshold = payload.priceThreshold
        if (priceThreshold != null) {
            // The threshold is added only when present and is converted to Double, so 2 becomes
            // 2.0; otherwise the extras map is empty.
            put("kvtT", priceThreshold.toDouble())
        }
    }

    override fun refresh() {
        // Uses the price of the first bid, or null if the seat bid or bid list is missing or
        // empty; it is set before notifyLoaded so the load notification can see it.
        defaultPrice = bidData?.seatBid?.bid?.firstOrNull()?.price
        notifyLoaded()
    }

    override fun showAd(activity: Activity) {
        val bid = bidData
        // A bid without a creative is handled like no bid: result code 7 is reported and nothing
        // is shown.
        if (bid == null || bid.creative == null) {
            ResultCode(7, "HB banner missing load data").also {
                callbacks.adapter.reportResultCode(it)
            }
            return
        }
        val createdResult = bidData
        val configName = configuration.networkName
        if (configName == "Applifier") {
            createdResult?.seatBid?.bid?.firstOrNull()?.ext?.bidId
        }
        bidderProxy.reset()
        super.showAd(activity)
    }

    override fun createView(): View? {
        val bid = bidData
        // Checks run in order: no bid reports code 1, no creative reports code 4 and an expired
        // bid reports code 2, and each returns null so no view is built.
        if (bid != null) {
            bid.creative ?: run {
                callbacks.adapter.reportCodeText(CodeText(4, "HB banner missing creative."))
                return null
            }
        } else {
            callbacks.adapter.reportCodeText(CodeText(1, "HB banner bid is not valid."))
            return null
        }
        if (bidData?.isExpired() == true) {
            reportCodeText(CodeText(2, "HB banner ad bid expiration reached."))
            return null
        }
        return this.adProxy.getContainerView()
    }

    override fun getBidderPayloads(): Map<String, RtbBidderPayload> {
        return payload.getBidders()
    }

    override suspend fun collectRtbData(activity: Activity): Map<String, Any> {
        var result: Map<String, Any> = emptyMap()

        // Once the proxy has finished, the result is fetched inside consent initialization;
        // otherwise it is fetched at once. If the block has not run when initializeAndExecute
        // returns, the empty map is returned.
        if (bidderProxy.isFinished()) {
            IbaStatusStore.initializeAndExecute(
                activity,
                this.adProxy,
                this.adNetworkName,
                this.adNetworkName.createAdConsentInfo(
                    this.isAdaptive,
                    this.appServices.legislationService
                ),
                this.appServices.legislationService,
                callbacks
            ) {
                result = bidderProxy.getResult()
            }
        } else {
            result = bidderProxy.getResult()
        }

        return result
    }
}
