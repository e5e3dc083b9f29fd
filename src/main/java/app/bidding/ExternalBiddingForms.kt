package app.bidding

import ad.factory.adapter.RtbBidderProvider
import adapters.external.BannerCallbacks
import adapters.external.ExternalBannerAdapter
import adapters.external.ExternalInterstitialAdapter
import app.ads.CreativeApi
import app.ads.api.AdLoadTask
import app.ads.api.AdProvider
import app.ads.api.IxbeVanBanner
import app.ads3.BaseAdAdapter
import app.inventory.network.AdProviderService
import app.model3.CodeText
import app.model3.ResultCode
import app.rtb.BidData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.SelectorConfig

// The names ExternalBiddingAdAdapterFactory and the external-bidding adapters use for types and
// members that stand in the tree under other names.

/** The bidder proxy's bid, request, finished flag and RTB data under the getter names the banner calls. */
fun AdLoadTask.getBidData(): BidData? = bidData

fun AdLoadTask.getRequest(): CreativeApi = request

fun AdLoadTask.isFinished(): Boolean = isFinished

/** The data the network adds to the RTB request: its result, none while it has no map. */
@Suppress("UNCHECKED_CAST")
fun AdLoadTask.getResult(): Map<String, Any> = result as? Map<String, Any> ?: emptyMap()

/** The adapter's bid (getBidData) as the external-bidding adapters read it. */
val RtbBidderProvider.bidData: BidData? get() = getBidData()

/** The bidders of the payload; none without them. */
fun RtbAdapterPayload.getBidders(): Map<String, RtbBidderPayload> = bidders ?: emptyMap()

/** The external adapters' listener (their callback), whose adapter is the adapter itself. */
val ExternalInterstitialAdapter.callbacks get() = callback

val ExternalBannerAdapter.callbacks: BannerCallbacks get() = callback

/** The banner's network loader. */
val ExternalBannerAdapter.adProxy: IxbeVanBanner get() = proxy

/** The interstitial's IBA flag as its consent takes it (the config's, as the external adapters pass it). */
val ExternalInterstitialAdapter.isAdEnabled: Boolean get() = isAdaptive

/** A load failure with its result code (scheduleTask); a show failure with its text (scheduleCallback). */
fun BaseAdAdapter.onLoadFailed(code: ResultCode) = scheduleTask(code)

fun BaseAdAdapter.reportResultCode(code: ResultCode) = scheduleTask(code)

fun BaseAdAdapter.onShowFailed(code: CodeText) = scheduleCallback(code)

fun BaseAdAdapter.reportShowError(code: CodeText) = scheduleCallback(code)

fun BaseAdAdapter.reportCodeText(code: CodeText) = scheduleCallback(code)

/** The ad loaded at its (new) bid price. */
fun BaseAdAdapter.onPriceUpdated() = notifyLoaded()

/** The adapter's price (floor) that it starts from its constructor's defaultPrice; the banner takes its bid's. */
var BaseAdAdapter.defaultPrice: Double?
    get() = getPriceFloor()
    set(value) {
        setFloorPrice(value)
    }

/** The adapter's bid price (getBidPrice, set by setPrice); the interstitial and rewarded take their bid's. */
var BaseAdAdapter.bidPrice: Double?
    get() = getBidPrice()
    set(value) {
        setPrice(value)
    }

/** The network the provider is looked up under and the network name: the config's sdk id. */
val AdapterConfig.networkName: String get() = adNetworkName

/** The config's header-bidding settings: its ext payload; null without one. */
fun AdapterConfig.payload(): RtbAdapterPayload? = ext

fun RtbAdapterPayload?.setPriceTarget(priceTarget: String) {
    this?.priceTarget = priceTarget
}

fun RtbAdapterPayload?.setDataSharingAllowed(allowed: Boolean) {
    this?.isDataSharingAllowed = allowed
}

/** The config's adapter type. */
val AdapterConfig.adType: AdAdapterType? get() = adAdapterType

/** A banner's load retries and reload time, as the external adapters' factory reads them (maxAttempts, refreshInterval). */
val AdapterConfig.retries: Int? get() = maxAttempts

val AdapterConfig.maxRequests: Int? get() = refreshInterval

val SelectorConfig.retries: Int? get() = maxAttempts

val SelectorConfig.maxRequests: Int? get() = refreshInterval

/** The providers the rewarded-interstitial lookup searches: the rewarded ones. */
val AdProviderService.allProviders: List<AdProvider> get() = getRewardedProxies()
