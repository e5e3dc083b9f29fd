/*
 * Each test builds a real adapter through AdapterFactoryProvider from one interstitial adapter
 * config. That config's payload holds a single bidder, "net1", with renderer "O7Renderer". The
 * adapter is started with a selection request carrying auction bids, and the main looper is pumped
 * until the adapter reports loaded or failed. Analytics events are kept by name in a list guarded
 * by its own monitor, and the backend's impression requests are read back by path. After each test
 * the coroutine scope is cancelled and the graph statics are restored.
 */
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
import app.ads3.BaseAdAdapter
import app.inventory.rtb.RtbInterstitialAdapter
import app.rtb.BidData
import backend.BackendServer
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.CoroutinesTaskExecutor
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.auctionBid
import testing.GraphStatics
import testing.navigationActivity
import testing.provider
import testing.allowingLegislation
import testing.proxy

/**
 * The RTB-renderer tier AdComponent builds (AdapterFactoryProvider) over the stand-in
 * auction's bids: an HB_RENDERER interstitial config gets an RtbInterstitialAdapter, which takes its
 * bid from the selection request, has the renderer load the creative and, when shown, its impression
 * pinged; an HB_LOADER config gets the rtb4 loader unit, which holds its bidders' best bid within
 * the request's max price.
 */
@RunWith(RobolectricTestRunner::class)
class RtbRendererTierTest {

    private val statics = GraphStatics()
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings; tearDown cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() {
        scope.cancel()
        statics.restore()
    }

    /**
     * Advances the main looper by 100 ms of virtual time per step and sleeps 10 ms of real time so
     * that work on Dispatchers.Default can progress. It stops once the condition holds or 10 s of
     * wall-clock time pass. It never fails by itself, so the assertion after each call reports a
     * timeout.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Appended in the analytics callback and copied in the test, both under the list's own lock.
     */
    private val events = mutableListOf<String>()
    /**
     * Tasks are dispatched to Main within the test scope, so they make progress only as idleUntil
     * pumps the main looper.
     */
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    /**
     * The config's only bidder; auctionBid ties bids to it, and the loader test adds a bid from
     * another bidder to check that such bids are skipped.
     */
    private val bidder = RtbBidderPayload("net1", rendererIds = listOf("O7Renderer"))

    /** The adapter AdComponent's RTB-renderer tier builds for an interstitial config of [implementation]. */
    private fun interstitialAdapter(implementation: String): BaseAdAdapter {
        val analytics = object : AnalyticsService {
            override fun trackEvent(event: AdEvent) {
                synchronized(events) { events += event.name }
            }
        }
        val legislation = allowingLegislation()
        val services = AppServiceBundle(null, legislation, analytics, AdapterRegistry(), null, runner)
        // Only the implementation string differs between the tests; together with
        // AdType.INTERSTITIAL it selects which adapter the factory builds.
        val config = NavidAdConfig.AdapterConfig(
            "O7Renderer", "rtb-renderer", implementation, true, null, null, null, emptyList(), null,
            RtbAdapterPayload(bidders = mapOf("b1" to bidder)), 0.3, null, null, null, false, null, null,
        )
        val selector = NavidAdConfig.SelectorConfig("s", 10, 10, 10, 10, arrayListOf(config), emptyList(), NavidAdConfig.BlockConfig(null))
        // Built the way the graph builds it, with providers wrapping the shared services and an
        // adapter filter factory.
        val factory = AdapterFactoryProvider(provider(services), provider(AdapterFilterFactory(services, null, proxy()))).get()
        return factory.createAdapter(AdType.INTERSTITIAL, runner, config, selector, AdLoadParams()) as BaseAdAdapter
    }

    /**
     * maxPrice is the request's last argument; the renderer test passes null and the loader test
     * passes 1.5 to cap which bid may be held.
     */
    private fun selection(bids: List<BidData>, maxPrice: Double?): SelectionRequest {
        val unit = AdUnits.DEFAULT_INTERSTITIAL
        val request = AdRequest(0, AdEventState(unit, 0L, null, AtomicBoolean()), "s", null, false, AdType.INTERSTITIAL)
        return SelectionRequest(-1L, request, 0, unit, bids, false, null, null, null, maxPrice)
    }

    @Test
    fun anHbRendererInterstitialRendersTheAuctionsBidAndPingsItsImpression() {
        val adapter = interstitialAdapter("HB_RENDERER") as RtbInterstitialAdapter
        val bid = auctionBid(1.25, bidder)

        val activity = navigationActivity().get()
        adapter.start(null, activity, selection(listOf(bid), null))
        idleUntil { adapter.adapterState.loadedSent }
        assertTrue(adapter.adapterState.loadedSent)
        // The adapter's price floor is the auction bid's price, 1.25.
        assertEquals(1.25, adapter.getPriceFloor()!!, 0.0)

        adapter.show(activity, proxy<AdEventListener>())
        // The impression ping is sent asynchronously after show, so the test waits until the
        // backend has recorded it.
        idleUntil { BackendServer.requests("/rtb/impression/").isNotEmpty() }
        // Exactly one ping, sent to the bid's impression path.
        assertEquals(listOf("/rtb/impression/r1-1"), BackendServer.requests("/rtb/impression/").map { it.path })
        assertTrue("ad-shown" in synchronized(events) { events.toList() })
    }

    @Test
    fun anHbLoaderInterstitialHoldsItsBiddersBestBidWithinTheMaxPrice() {
        val unit = interstitialAdapter("HB_LOADER")
        val cheap = auctionBid(0.8, bidder)
        val dear = auctionBid(2.0, bidder)
        // Same response body as cheap, but a different bidder, so its 0.8 must not count for this
        // adapter.
        val foreign = BidData(cheap.responseBody, RtbBidderPayload("other"))

        unit.start(null, navigationActivity().get(), selection(listOf(foreign, cheap, dear), 1.5))
        idleUntil { unit.adapterState.loadedSent }
        assertTrue(unit.adapterState.loadedSent)
        // Of foreign (0.8, wrong bidder), cheap (0.8) and dear (2.0, above 1.5), only cheap
        // qualifies. It is checked by identity, not just by price.
        assertSame(cheap, (unit as RtbBidderProvider).getBidData())
        assertEquals(0.8, unit.getBidPrice()!!, 0.0)

        // With only foreign and dear on offer, no bid qualifies, so the unit reports failure and
        // holds no bid.
        val none = interstitialAdapter("HB_LOADER")
        none.start(null, navigationActivity().get(), selection(listOf(foreign, dear), 1.5))
        idleUntil { none.adapterState.failedSent }
        assertTrue(none.adapterState.failedSent)
        assertNull((none as RtbBidderProvider).getBidData())
    }
}
