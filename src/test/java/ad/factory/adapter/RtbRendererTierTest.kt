package ad.factory.adapter

import ad.selection.SelectionRequest
import adapters.AdapterFilterFactory
import ads.presenter.AppServiceBundle
import android.os.Looper
import app.ads.AdEvent
import app.ads.AdType
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.ads3.AdEventListener
import app.ads3.AdLoadParams
import app.inventory.network.AdapterRegistry
import app.inventory.network.AnalyticsService
import app.inventory.network.LegislationService
import app.inventory.network.PrivacyHandler
import app.inventory.rtb.RtbInterstitialAdapter
import app.legislation.AgeGateStatus
import app.rtb.BidData
import backend.BackendServer
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import compliance.IbaResult
import core.CoroutinesTaskExecutor
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.GraphStatics
import testing.navigationActivity
import testing.provider
import testing.proxy

/**
 * Issue 12 job 1, the RTB-renderer tier AdComponent builds (AdapterFactoryProvider): an HB_RENDERER
 * interstitial config gets an RtbInterstitialAdapter, which takes the stand-in auction's MRAID bid
 * from the selection request, has the renderer load its creative and, when shown, its impression pinged.
 */
@RunWith(RobolectricTestRunner::class)
class RtbRendererTierTest {

    private val statics = GraphStatics()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() {
        scope.cancel()
        statics.restore()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun anHbRendererInterstitialRendersTheAuctionsBidAndPingsItsImpression() {
        BackendServer.start().clear()
        val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
        val events = mutableListOf<String>()
        val analytics = object : AnalyticsService {
            override fun trackEvent(event: AdEvent) {
                synchronized(events) { events += event.name }
            }
        }
        val legislation = proxy<LegislationService> { name, _ ->
            when (name) {
                "getAgeGateStatus" -> AgeGateStatus.PASSED
                "getIbaResult", "getConsent" -> IbaResult(true, "iba-allowed")
                "getPrivacyHandler" -> PrivacyHandler { _, _ -> }
                else -> null
            }
        }
        val services = AppServiceBundle(null, legislation, analytics, AdapterRegistry(), null, runner)
        val bidder = RtbBidderPayload("net1", rendererIds = listOf("O7Renderer"))
        val config = NavidAdConfig.AdapterConfig(
            "O7Renderer", "rtb-renderer", "HB_RENDERER", true, null, null, null, emptyList(), null,
            RtbAdapterPayload(bidders = mapOf("b1" to bidder)), 0.3, null, null, null, false, null, null,
        )
        val selector = NavidAdConfig.SelectorConfig("s", 10, 10, 10, 10, arrayListOf(config), emptyList(), NavidAdConfig.BlockConfig(null))
        val factory = AdapterFactoryProvider(provider(services), provider(AdapterFilterFactory(services, null, proxy()))).get()
        val adapter = factory.createAdapter(AdType.INTERSTITIAL, runner, config, selector, AdLoadParams()) as RtbInterstitialAdapter

        // The stand-in auction answers an interstitial impression with an MRAID bid at its floor.
        val call = Request.Builder().url(BackendServer.baseUrl + "openrtb2/auction")
            .post("""{"id":"r1","imp":[{"id":"1","instl":1,"bidfloor":1.25}]}""".toRequestBody("application/json".toMediaType())).build()
        val answer = OkHttpClient().newCall(call).execute().use { it.body!!.string() }
        val moshi = Moshi.Builder().add(BidTypeAdapter()).add(KotlinJsonAdapterFactory()).build()
        val bid = BidData(moshi.adapter(RtbResponseBody::class.java).fromJson(answer)!!.seatBid.first(), bidder)

        val activity = navigationActivity().get()
        val unit = AdUnits.DEFAULT_INTERSTITIAL
        val request = AdRequest(0, AdEventState(unit, 0L, null, AtomicBoolean()), "s", null, false, AdType.INTERSTITIAL)
        adapter.start(null, activity, SelectionRequest(-1L, request, 0, unit, listOf(bid), false, null, null, null, null))
        idleUntil { adapter.adapterState.loadedSent }
        assertTrue(adapter.adapterState.loadedSent)
        assertEquals(1.25, adapter.getPriceFloor()!!, 0.0)

        adapter.show(activity, proxy<AdEventListener>())
        idleUntil { BackendServer.requests("/rtb/impression/").isNotEmpty() }
        assertEquals(listOf("/rtb/impression/r1-1"), BackendServer.requests("/rtb/impression/").map { it.path })
        assertTrue("ad-shown" in synchronized(events) { events.toList() })
    }
}
