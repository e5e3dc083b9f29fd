/*
 * Wires a real AdSelectorController and AdSelection over one AppServiceBundle and one
 * LifecycleObserver. Every RtbAdStorageRegistry slot gets a fresh AdQueueImpl, and the unit's
 * storage and hbStorage are also shared with the provider factory. run() blocks a background
 * thread on selectAd while the test thread keeps idling the main looper. Afterwards a test reads
 * what the run recorded: tracked analytics events, adapters made by provider id, units reported
 * loaded or failed, and each adapter's started and destroyed flags.
 */
package testing

import ad.selection.AdSelection
import ad.selection.AdSelectorController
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
import app.inventory.network.AdProviderService
import app.inventory.network.AnalyticsService
import app.inventory.network.LegislationService
import app.rtb.RtbNotifier
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import core.AsyncRunner
import core.CoroutinesTaskExecutor
import java.beans.PropertyChangeSupport
import java.util.Collections
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * One ad selection of [unit] as the app runs it: AdSelectorController.selectAd with the strategy
 * (AdSelection) building the selector of [selectorId] from an ads config holding [selectorConfig].
 * The adapter source makes a network adapter for every adapter config of SDK "network": it loads
 * when started, or never answers within its 1 s when its id starts with "silent". A provider keeps
 * its winning adapter in the unit's queue, the controller's storage. A run may instead take the
 * app's own adapter source from [source], over [legislation] and the networks of [registry].
 */
class SelectionRun(
    scope: CoroutineScope,
    private val unit: AdUnits,
    selectorId: String,
    selectorConfig: AdSelectorConfig,
    legislation: LegislationService = ageGateOnlyLegislation(),
    registry: AdProviderService? = null,
    private val source: ((AppServiceBundle) -> DefaultAdapterSource)? = null,
) {
    /**
     * Filled by the analytics double from whatever thread tracks an event, hence synchronized.
     */
    val events: MutableList<AdEvent> = Collections.synchronizedList(mutableListOf<AdEvent>())
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    private val config = InventoryConfig(
        navidadConfig = NavidadInventoryConfig(
            serializedConfigAdUnits = listOf(AdUnit(adSelectorConfigs = mapOf(selectorId to selectorConfig), displayName = unit.id)),
        ),
    )
    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) {
            events.add(event)
        }
    }
    /**
     * Runner, config provider, legislation, analytics and the optional registry reach every
     * adapter and the controller through this one bundle.
     */
    private val services = AppServiceBundle(FixedConfigProvider(config), legislation, analytics, registry, null, runner)
    private val lifecycle = LifecycleObserver(runner)
    /**
     * The queue the controller stores into and the providers hold as interstitialConfig, so a
     * winning adapter lands here.
     */
    val storage = AdQueueImpl(lifecycle, false)
    /**
     * Adapters keyed by adProviderId; a second adapter with the same id replaces the first entry.
     */
    val made = mutableMapOf<String, Network>()
    /**
     * Units the observer got onLoaded for; finished collects the onLoadFailed ones.
     */
    val ready = mutableListOf<AdUnits>()
    val finished = mutableListOf<AdUnits>()
    val guard = AtomicRunGuard()

    /**
     * showAd marks the adapter started and calls refresh only for a loading adapter; a non-loading
     * one stays silent after starting.
     */
    inner class Network(id: String, private val loads: Boolean) :
        BaseAdAdapter(id, "network", true, 1, null, services, runner, AdEventReporter(services), 1.0) {
        var started = false
        var destroyed = false
        override fun initialize() = Unit
        override fun showAd(activity: Activity) {
            started = true
            if (loads) refresh()
        }
        override fun getAdInfo() = AdInfo()
        override fun destroy() {
            destroyed = true
        }
    }

    fun events(name: String) = events.filter { it.name == name }

    fun run() {
        // Each call makes a separate queue, so each registry slot has its own.
        fun queue() = AdQueueImpl(lifecycle, false)
        // A given source replaces the whole default source, so neither the Network factory nor the
        // made map is used.
        val adapterSource = source?.invoke(services) ?: DefaultAdapterSource().apply {
            factories = setOf(object : AdAdapterFactory {
                override fun createAdapter(
                    adType: AdType,
                    asyncRunner: AsyncRunner,
                    adapterConfig: NavidAdConfig.AdapterConfig,
                    selectorConfig: NavidAdConfig.SelectorConfig,
                    loadParams: AdLoadParams,
                ) = Network(adapterConfig.adProviderId, !adapterConfig.adProviderId.startsWith("silent"))
                    .also { made[adapterConfig.adProviderId] = it }

                // This factory makes only adapters whose config id is "network".
                override fun isMatchingFactory(id: String?, factoryType: AdFactoryType?) = id == "network"
            })
            loggedKeys = ArrayList<Any>(4)
        }
        // Kept in a variable because it fills the registry's third slot and is also the providers'
        // interstitialSecondaryConfig.
        val hbStorage = queue()
        val storages = RtbAdStorageRegistry(
            queue(), queue(), hbStorage, queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(),
            queue(), queue(), queue(), queue(), RtbNotifier(), adapterSource, PropertyChangeSupport(this),
        )
        val providers = AdAdapterFactory2().apply {
            interstitialConfig = storage
            interstitialSecondaryConfig = hbStorage
        }
        val controller = AdSelectorController(
            adapterSource, AdSelection(storages, AdNetworkFactory(), providers), storage, runner, services, guard,
            PropertyChangeSupport(this), unit, lifecycle,
        )
        val listener = object : AdUnitsObserver {
            override fun onLoaded(adUnits: AdUnits) {
                ready.add(adUnits)
            }

            override fun onLoadFailed(adUnits: AdUnits) {
                finished.add(adUnits)
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The selection waits off the main thread; the adapters start on the main looper.
        val selection = thread { runBlocking { controller.selectAd(activity, listener) } }
        // Idling here runs what the selection posts to the main looper while it waits; the 20 ms
        // sleep lets background work post more.
        while (selection.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Drains whatever was posted just before the selection thread ended.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
