package adapters.external

import ad.selection.SelectionRequest
import app.ads.AdType
import app.ads.api.AdLoaderFactory
import app.ads.api.AdProvider
import app.inventory.network.AdProviderService
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import core.CallbackVerification

// The names NavidAdapterFactory and the external adapters use for types and members that stand
// in the tree under other names.

typealias BannerAdapter = ExternalBannerAdapter
typealias InterstitialAdapter = ExternalInterstitialAdapter
typealias MrecAdapter = ExternalMrecAdapter
typealias ExternalAdapterInitializer = ExternalAdapterCommons

/** The adapter's network: the config's sdk id (the name providers are registered under). */
internal val AdapterConfig.adUnitId: String get() = adNetworkName

/** The network the provider is looked up under: the config's sdk id. */
internal val AdapterConfig.networkId: String get() = adNetworkName

/** An external adapter's starting price: the config's score, 0 without one. */
internal fun AdapterConfig.bidValue(): Double = priceFloor()

internal fun AdapterConfig.defaultPrice(): Double = priceFloor()

/** The adapter's bid and floor prices: the config's score. */
internal val AdapterConfig.bidPrice: Double? get() = expectedPrice

internal val AdapterConfig.floorPrice: Double? get() = score

/** The network's settings: the config's ext payload (a fresh one when the config has none). */
internal fun AdapterConfig.adSettings(): RtbAdapterPayload = ext ?: RtbAdapterPayload()

internal var RtbAdapterPayload.dataSharingAllowed: Boolean?
    get() = isDataSharingAllowed
    set(value) {
        isDataSharingAllowed = value
    }

/** The ext payload as the provider's constraints; none without a payload. */
internal fun RtbAdapterPayload?.toMap(): Map<String, Any?> = this?.toMap() ?: emptyMap()

/** A provider's loader for a config whose placements may be absent. */
internal fun AdProvider.create(placements: Map<String, String>?, constraints: Map<String, Any?>?, hasOutOfContextConsent: Boolean): AdLoaderFactory =
    create(placements ?: emptyMap(), constraints, hasOutOfContextConsent)!!

internal fun AdProvider.isEnabled(): Boolean = isEnabled

/** The provider registered under this placement (the config's provider id), ad type and network. */
internal fun AdProviderService.findProvider(providerId: String, adType: AdType, networkId: String): AdProvider? =
    getProxy(providerId, adType, networkId)

/** The providers the rewarded-interstitial lookup searches: the rewarded ones. */
internal fun AdProviderService.adProviders(): List<AdProvider> = getRewardedProxies()

internal var AdAdapter.bidPrice: Double?
    get() = getBidPrice()
    set(value) {
        setBidPrice(value)
    }

internal var AdAdapter.floorPrice: Double?
    get() = getPriceFloor()
    set(value) {
        setFloorPrice(value)
    }

/** The bid's notification payload the interstitial hands on as its extras. */
internal val SelectionRequest.notificationPayload: Map<String, Any>? get() = bidderPayload

/** The SDK callback checks under the rewarded (e: clicked) and native (f: dismissed) adapters' names. */
internal var CallbackVerification.e: Boolean
    get() = checkOverlap
    set(value) {
        checkOverlap = value
    }

internal var CallbackVerification.f: Boolean
    get() = enabled
    set(value) {
        enabled = value
    }
