package app.bidding

import ad.selection.AdSelection
import ad.selection.AdSelectorController
import adapters.AdAdapterFactory2
import adapters.AdNetworkFactory
import adapters.AdapterFilterFactory
import adapters.RtbAdStorageRegistry
import adapters.external.NavidAdapterFactory
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads2.AdFormatFactory
import ads2.InterstitialAdController
import ads6.AdUnitsObserver
import android.app.Activity
import android.os.Looper
import app.ads.AdEvent
import app.ads.AdType
import app.ads.CreativeApi
import app.ads.api.ActivityBanner
import app.ads.api.AdLoadTask
import app.ads.queue.AdQueueImpl
import app.ads3.DefaultAdapterSource
import app.flag.AtomicRunGuard
import app.inventory.network.AdapterRegistry
import app.inventory.network.AnalyticsService
import app.rtb.BidData
import app.rtb.RtbNotifier
import backend.BackendServer
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import core.CoroutinesTaskExecutor
import java.beans.PropertyChangeSupport
import java.util.Collections
import kotlin.concurrent.thread
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.allowingLegislation
import testing.FixedConfigProvider
import testing.provider
import testing.proxy

/**
 * Issue 12 job 1, the header-bidding external networks' tier AdComponent builds
 * (BiddingAdapterFactory): an ad unit whose adapter config names the HB factory implementation for
 * a network that tier migrated gets its adapter from ExternalBiddingAdAdapterFactory (not from the
 * external networks' fallback factory), which takes its price from the bid the network won in the
 * stand-in auction and loads through the channel network; without a bid the adapter loads nothing
 * and the unit stays unfilled.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalBiddingTierTest {

    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) {
            events.add(event.name)
        }
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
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

    /** The stand-in auction's answer to an interstitial impression with [floor]. */
    private fun auctionBid(floor: Double): BidData {
        BackendServer.start().clear()
        val call = Request.Builder().url(BackendServer.baseUrl + "openrtb2/auction")
            .post("""{"id":"r1","imp":[{"id":"1","instl":1,"bidfloor":$floor}]}""".toRequestBody("application/json".toMediaType())).build()
        val answer = OkHttpClient().newCall(call).execute().use { it.body!!.string() }
        val moshi = Moshi.Builder().add(BidTypeAdapter()).add(KotlinJsonAdapterFactory()).build()
        return BidData(moshi.adapter(RtbResponseBody::class.java).fromJson(answer)!!.seatBid.first(), bidder)
    }

    /** Runs the interstitial unit's selection with the network's bid [bid]; gives the filled queue. */
    private fun select(bid: BidData?): AdQueueImpl {
        val unit = AdUnits.DEFAULT_INTERSTITIAL
        val adapter = AdAdapterConfig(
            adProviderId = "FennoNex", sdkId = "Pangle", factoryImplementation = "HB",
            payload = RtbAdapterPayload(bidders = mapOf("b1" to bidder)), adapterLoadTimeout = 2.seconds,
        )
        val selector = AdSelectorConfig(adAdapterConfig = listOf(adapter), adStopConditions = listOf(StopCondition.FINITE_ITERATION))
        val config = InventoryConfig(
            navidadConfig = NavidadInventoryConfig(
                serializedConfigAdUnits = listOf(AdUnit(mapOf("DYNAMIC_MEDIATION_01" to selector), DisplayStrategy("BEST_RANK"), unit.id)),
            ),
        )
        val registry = AdapterRegistry().apply { registerProxy(BiddingNetwork(bid)) }
        val services = AppServiceBundle(FixedConfigProvider(config), allowingLegislation(), analytics, registry, null, runner)
        val filters = provider(AdapterFilterFactory(services, null, proxy()))
        val adapterSource = DefaultAdapterSource().apply {
            factories = emptySet()
            primaryFactory = NavidAdapterFactory(services, filters.get())
            secondaryFactory = BiddingAdapterFactory(provider(services), filters).get()
            loggedKeys = ArrayList<Any>(4)
        }
        val lifecycle = LifecycleObserver(runner)
        fun queue() = AdQueueImpl(lifecycle, false)
        val storage = queue()
        val storages = RtbAdStorageRegistry(
            queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(),
            queue(), queue(), queue(), queue(), RtbNotifier(), adapterSource, PropertyChangeSupport(this),
        )
        // The interstitial's queue and the header-bidding loaders' queue its renderer provider reads.
        val providers = AdAdapterFactory2().apply {
            interstitialConfig = storage
            interstitialSecondaryConfig = queue()
            interstitialTertiaryConfig = queue()
        }
        val controller = AdSelectorController(
            adapterSource, AdSelection(storages, AdNetworkFactory(), providers), storage, runner, services,
            AtomicRunGuard(), PropertyChangeSupport(this), unit, lifecycle,
        )
        val listener = object : AdUnitsObserver {
            override fun onHidden(adUnits: AdUnits) = Unit
            override fun onShown(adUnits: AdUnits) = Unit
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The selection waits off the main thread; the adapter loads on the main looper.
        val selection = thread { runBlocking { controller.selectAd(activity, listener) } }
        while (selection.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return storage
    }

    @Test
    fun anHbConfigOfAMigratedNetworkFillsWithTheAuctionsBidThroughTheChannelNetwork() {
        val bid = auctionBid(1.25)

        val storage = select(bid)

        val filled = storage.results.map { it.adapter }
        assertEquals(filled.toString(), 1, filled.size)
        val adapter = filled.single() as ExternalBiddingInterstitialAdapter
        assertEquals(1.25, adapter.getBidPrice()!!, 0.0)
        assertTrue(adapter.adapterState.loadedSent)
    }

    @Test
    fun withoutABidTheNetworksAdapterDoesNotLoadAndTheUnitStaysUnfilled() {
        val storage = select(null)

        assertEquals(emptyList<Any>(), storage.results.map { it.adapter })
        assertFalse(events.toString(), "ad-loaded" in events)
    }
}
