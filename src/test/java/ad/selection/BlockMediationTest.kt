package ad.selection

import adapters.AdAdapterFactory
import adapters.AdAdapterFactory2
import adapters.AdNetworkFactory
import adapters.RtbAdStorageRegistry
import adfactory.AdFactoryType
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads6.AdUnitsObserver
import android.app.Activity
import android.os.Looper
import app.ads.AdEvent
import app.ads.AdType
import app.ads.bidding.AdEventReporter
import app.ads.queue.AdQueueImpl
import app.ads3.AdLoadParams
import app.ads3.BaseAdAdapter
import app.ads3.DefaultAdapterSource
import app.flag.AtomicRunGuard
import app.inventory.network.AnalyticsService
import app.rtb.RtbNotifier
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.BlockConfiguration
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import core.AsyncRunner
import core.CoroutinesTaskExecutor
import java.beans.PropertyChangeSupport
import java.util.Collections
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FixedConfigProvider
import testing.ageGateOnlyLegislation

/**
 * Job 3 (mediation), block mediation: an ads config whose ad unit has a BLOCK_MEDIATION_MAX_PRICE_01
 * selector is built by AdSelection into the block selector with one mediation block per block
 * config, and AdSelectorController.selectAd runs it until its stop conditions end the selection.
 */
@RunWith(RobolectricTestRunner::class)
class BlockMediationTest {

    private val events = Collections.synchronizedList(mutableListOf<AdEvent>())
    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) {
            events.add(event)
        }
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    private val unit = AdUnits.DEFAULT_INTERSTITIAL
    private val made = mutableMapOf<String, Network>()

    /** A network adapter that loads when started, or (not [loads]) never answers within its 1 s. */
    inner class Network(id: String, services: AppServiceBundle, private val loads: Boolean) :
        BaseAdAdapter(id, "network", true, 1, null, services, runner, AdEventReporter(services), 1.0) {
        var destroyed = false
        override fun initialize() = Unit
        override fun showAd(activity: Activity) {
            if (loads) refresh()
        }
        override fun getAdInfo() = AdInfo()
        override fun destroy() {
            destroyed = true
        }
    }

    @After
    fun tearDown() = scope.cancel()

    private fun block(name: String, adapterId: String) = BlockConfigurationItem(
        mediationBlockId = name,
        adAdapterConfig = listOf(AdAdapterConfig(adProviderId = adapterId, sdkId = "network")),
    )

    /**
     * Runs one selection of [unit] over [blocks]; adapters whose id starts with "silent" never
     * answer. Returns the controller's storage and what the listener heard.
     */
    private fun select(vararg blocks: BlockConfigurationItem): Triple<AdQueueImpl, List<AdUnits>, List<AdUnits>> {
        val config = InventoryConfig(
            navidadConfig = NavidadInventoryConfig(
                serializedConfigAdUnits = listOf(
                    AdUnit(
                        adSelectorConfigs = mapOf(
                            "BLOCK_MEDIATION_MAX_PRICE_01" to AdSelectorConfig(
                                blockConfiguration = BlockConfiguration(blocks.toList()),
                                adStopConditions = listOf(StopCondition.STORAGE_FULL, StopCondition.FINITE_ITERATION),
                            ),
                        ),
                        displayName = unit.id,
                    ),
                ),
            ),
        )
        val services = AppServiceBundle(FixedConfigProvider(config), ageGateOnlyLegislation(), analytics, null, null, runner)
        val lifecycle = LifecycleObserver(runner)
        val storage = AdQueueImpl(lifecycle, false)
        fun queue() = AdQueueImpl(lifecycle, false)
        val adapterSource = DefaultAdapterSource().apply {
            factories = setOf(object : AdAdapterFactory {
                override fun createAdapter(
                    adType: AdType,
                    asyncRunner: AsyncRunner,
                    adapterConfig: NavidAdConfig.AdapterConfig,
                    selectorConfig: NavidAdConfig.SelectorConfig,
                    loadParams: AdLoadParams,
                ) = Network(adapterConfig.adProviderId, services, !adapterConfig.adProviderId.startsWith("silent"))
                    .also { made[adapterConfig.adProviderId] = it }

                override fun isMatchingFactory(id: String?, factoryType: AdFactoryType?) = id == "network"
            })
            loggedKeys = ArrayList<Any>(4)
        }
        val storages = RtbAdStorageRegistry(
            queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(),
            queue(), queue(), queue(), queue(), RtbNotifier(), adapterSource, PropertyChangeSupport(this),
        )
        // A provider keeps its winning adapter in the unit's queue: the controller's storage.
        val providers = AdAdapterFactory2().apply { interstitialConfig = storage }
        val guard = AtomicRunGuard()
        val controller = AdSelectorController(
            adapterSource, AdSelection(storages, AdNetworkFactory(), providers), storage, runner, services, guard,
            PropertyChangeSupport(this), unit, lifecycle,
        )
        val finished = mutableListOf<AdUnits>()
        val ready = mutableListOf<AdUnits>()
        val listener = object : AdUnitsObserver {
            override fun onHidden(adUnits: AdUnits) {
                ready.add(adUnits)
            }

            override fun onShown(adUnits: AdUnits) {
                finished.add(adUnits)
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The selection waits off the main thread; the adapters start on the main looper.
        val selection = thread { runBlocking { controller.selectAd(activity, listener) } }
        while (selection.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(guard.isRunning())
        return Triple(storage, ready, finished)
    }

    private fun named(name: String) = events.filter { it.name == name }

    @Test
    fun theBlockSelectorFillsFromItsBlockAndEndsWhenTheStorageIsFull() {
        val (storage, ready, finished) = select(block("block-a", "network-a"))

        assertEquals("network-a", storage.getFirstResult(null).adapter.getAdUnitId())
        assertEquals(listOf(unit), ready)
        assertEquals(emptyList<AdUnits>(), finished)
        assertEquals(listOf("block-a"), named("ad-selection-block-started").map { it.adProvider })
        assertEquals(listOf("finished-fill"), named("ad-selection-block-finished").map { it.value })
        assertEquals(listOf("finished-fill"), named("ad-selector-finished").map { it.value })
        assertEquals(listOf("finished-fill"), named("ad-selection-finished").map { it.value })
        assertEquals(listOf("network-a"), named("ad-selection-finished").map { it.adProvider })
    }

    @Test
    fun aBlockWithoutAResultFallsToTheNextBlock() {
        val (storage, ready, _) = select(block("block-a", "silent-a"), block("block-b", "network-b"))

        assertEquals(1, storage.countReady())
        assertEquals("network-b", storage.getFirstResult(null).adapter.getAdUnitId())
        assertTrue(made.getValue("silent-a").destroyed)
        assertEquals(listOf(unit), ready)
        assertEquals(
            listOf("block-a" to "finished-fail", "block-b" to "finished-fill"),
            named("ad-selection-block-finished").map { it.adProvider to it.value },
        )
        assertEquals(listOf("finished-fill"), named("ad-selector-finished").map { it.value })
    }
}
