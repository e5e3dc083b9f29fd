package testing

import ad.selection.SelectionRequest
import app.ads.AdType
import app.ads.queue.AdQueueImpl
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.rtb.BidData
import backend.BackendServer
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.info.EnvironmentInfo
import app.inventory.network.InventoryConfigProvider
import app.inventory.network.LegislationService
import app.inventory.network.PrivacyHandler
import app.legislation.AgeGateStatus
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import compliance.IbaResult
import android.content.Context
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

/** The ads config as the registry's config provider hands it out. */
class FixedConfigProvider(private val inventoryConfig: InventoryConfig) : InventoryConfigProvider {
    override fun getTimeoutMillis() = inventoryConfig
    override fun getCurrentConfig() = inventoryConfig
    override fun isEnabled() = true
    override suspend fun loadConfig() = inventoryConfig
    override suspend fun refreshConfig() = Unit
    override fun initialize(context: Context, config: Config, environmentInfo: EnvironmentInfo) = Unit
    override fun onError(throwable: Throwable) = Unit
    override suspend fun fetchRemoteConfig() = inventoryConfig
    override suspend fun loadCachedConfig(): String? = null
    override suspend fun getAppQualityTrackingId(): String? = null
    override suspend fun applyUpdate(): String? = null
    override suspend fun parseConfig(inputStream: InputStream) = inventoryConfig
}

/** The age gate the adapters read; nothing else of the legislation is asked. */
fun ageGateOnlyLegislation() = proxy<LegislationService> { name, _ -> if (name == "getAgeGateStatus") AgeGateStatus.UNKNOWN else null }

/** A legislation that lets every ad through: age gate passed, IBA allowed, a privacy handler that does nothing. */
fun allowingLegislation() = proxy<LegislationService> { name, _ ->
    when (name) {
        "getAgeGateStatus" -> AgeGateStatus.PASSED
        "getIbaResult", "getConsent" -> IbaResult(true, "iba-allowed")
        "getPrivacyHandler" -> PrivacyHandler { _, _ -> }
        else -> null
    }
}

/** The first attempt of a mediation selection of [unit] into [queue]. */
fun selectionRequest(unit: AdUnits, queue: AdQueueImpl, type: AdType) = SelectionRequest(
    request = AdRequest(1, AdEventState(unit, 1L, null, AtomicBoolean()), "DYNAMIC_MEDIATION_01", queue, false, type),
    attempt = 1, adUnits = unit, bidders = null, isRtb = false, extras = null, bidFloor = null,
    bidPrice = null, maxPrice = null,
)

/** The stand-in auction's answer to an interstitial impression with [floor]: one MRAID bid at the floor, won by [bidder]. */
fun auctionBid(floor: Double, bidder: RtbBidderPayload): BidData {
    BackendServer.start().clear()
    val call = Request.Builder().url(BackendServer.baseUrl + "openrtb2/auction")
        .post("""{"id":"r1","imp":[{"id":"1","instl":1,"bidfloor":$floor}]}""".toRequestBody("application/json".toMediaType())).build()
    val answer = OkHttpClient().newCall(call).execute().use { it.body!!.string() }
    val moshi = Moshi.Builder().add(BidTypeAdapter()).add(KotlinJsonAdapterFactory()).build()
    return BidData(moshi.adapter(RtbResponseBody::class.java).fromJson(answer)!!.seatBid.first(), bidder)
}
