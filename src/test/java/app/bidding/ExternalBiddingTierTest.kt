package app.bidding

import adapters.AdapterFilterFactory
import adapters.external.NavidAdapterFactory
import ads2.AdFormatFactory
import ads2.InterstitialAdController
import app.ads.AdType
import app.ads.CreativeApi
import app.ads.api.ActivityBanner
import app.ads.api.AdLoadTask
import app.ads3.DefaultAdapterSource
import app.inventory.network.AdapterRegistry
import app.rtb.BidData
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.auctionBid
import testing.allowingLegislation
import testing.provider
import testing.SelectionRun
import testing.proxy

/**
 * The header-bidding external networks' tier AdComponent builds
 * (BiddingAdapterFactory): an ad unit whose adapter config names the HB factory implementation for
 * a network that tier migrated gets its adapter from ExternalBiddingAdAdapterFactory (not from the
 * external networks' fallback factory), which takes its price from the bid the network won in the
 * stand-in auction and loads through the channel network; without a bid the adapter loads nothing
 * and the unit stays unfilled.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalBiddingTierTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val bidder = RtbBidderPayload("Pangle")

    @After
    fun tearDown() = scope.cancel()

    /**
     * The migrated network's interstitial provider (the app bundles no such network's SDK): its
     * loader loads through the channel network's interstitial (ads2), and as the network's bidder
     * proxy holds the bid it won.
     */
    private class BiddingNetwork(private val bid: BidData?) : AdFormatFactory() {
        override val adType = AdType.INTERSTITIAL
        override val name = "Pangle"
        override fun create(placements: Map<String, String>, config: Map<String, Any?>?, flag: Boolean) = Loader(bid)
    }

    private class Loader(override val bidData: BidData?) : ActivityBanner by InterstitialAdController(), AdLoadTask {
        override val request = CreativeApi("Pangle", emptySet(), emptySet())
        override val result = emptyMap<String, Any>()
        override val isFinished = false
        override fun reset() = Unit
    }

    /** Runs the interstitial unit's selection with the network's bid [bid], through the app's adapter source and this tier. */
    private fun select(bid: BidData?): SelectionRun {
        val adapter = AdAdapterConfig(
            adProviderId = "FennoNex", sdkId = "Pangle", factoryImplementation = "HB",
            payload = RtbAdapterPayload(bidders = mapOf("b1" to bidder)), adapterLoadTimeout = 2.seconds,
        )
        val selector = AdSelectorConfig(adAdapterConfig = listOf(adapter), adStopConditions = listOf(StopCondition.FINITE_ITERATION))
        val registry = AdapterRegistry().apply { registerProxy(BiddingNetwork(bid)) }
        return SelectionRun(scope, AdUnits.DEFAULT_INTERSTITIAL, "DYNAMIC_MEDIATION_01", selector, allowingLegislation(), registry) { services ->
            val filters = provider(AdapterFilterFactory(services, null, proxy()))
            DefaultAdapterSource().apply {
                factories = emptySet()
                primaryFactory = NavidAdapterFactory(services, filters.get())
                secondaryFactory = BiddingAdapterFactory(provider(services), filters).get()
                loggedKeys = ArrayList<Any>(4)
            }
        }.apply { run() }
    }

    @Test
    fun anHbConfigOfAMigratedNetworkFillsWithTheAuctionsBidThroughTheChannelNetwork() {
        val bid = auctionBid(1.25, bidder)

        val filled = select(bid).storage.results.map { it.adapter }
        assertEquals(filled.toString(), 1, filled.size)
        val adapter = filled.single() as ExternalBiddingInterstitialAdapter
        assertEquals(1.25, adapter.getBidPrice()!!, 0.0)
        assertTrue(adapter.adapterState.loadedSent)
    }

    @Test
    fun withoutABidTheNetworksAdapterDoesNotLoadAndTheUnitStaysUnfilled() {
        val run = select(null)

        assertEquals(emptyList<Any>(), run.storage.results.map { it.adapter })
        assertEquals(emptyList<Any>(), run.events("ad-loaded"))
    }

    /** A bid that expired before the load fails the load at once, with its reason, instead of leaving the selection to time out. */
    @Test
    fun anExpiredBidFailsTheLoad() {
        val bid = auctionBid(1.25, bidder).apply { expiresAt = 0L }
        val run = select(bid)

        assertEquals(emptyList<Any>(), run.storage.results.map { it.adapter })
        val failed = run.events("ad-load-failed").map { "${it.value} ${it.data}" }
        assertTrue(failed.toString(), failed.any { "expiration" in it })
    }
}
