/*
 * Builds a real AdSelectorController over a config that has one DYNAMIC_MEDIATION_01 selector and
 * over an adapter source with no factories, so every selection fails when its selector starts. The
 * tests check the tracked analytics events, which observer callback fires, the selection count,
 * the shared mediation registry, and that the run guard is released. They also cover a selection
 * asked for without an activity, which must not block the next selection.
 */
package ad.selection

import adapters.AdAdapterFactory2
import adapters.AdNetworkFactory
import adapters.RtbAdStorageRegistry
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads6.AdUnitsObserver
import android.app.Activity
import app.ads.AdEvent
import app.ads.queue.AdQueueImpl
import app.ads3.DefaultAdapterSource
import app.flag.AtomicRunGuard
import app.inventory.network.AnalyticsService
import app.rtb.RtbNotifier
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import core.CoroutinesTaskExecutor
import java.beans.PropertyChangeSupport
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import testing.FixedConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Job 3 (mediation): AdSelectorController.selectAd runs the ad unit's selectors that the strategy
 * (AdSelection) builds from the ads config, with the adapter source, the stop conditions and the
 * ad queue, and reports the selection's events.
 */
@RunWith(RobolectricTestRunner::class)
class AdSelectionTest {

    /**
     * Wrapped in a synchronized list because the controller tracks events from work run through
     * the coroutine scope and the main dispatcher, not only from the test thread.
     */
    private val events = Collections.synchronizedList(mutableListOf<AdEvent>())
    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) {
            events.add(event)
        }
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    /** A controller for [unit] whose config runs one selector for which no factory makes an adapter. */
    private fun controller(unit: AdUnits, guard: AtomicRunGuard): AdSelectorController {
        // One ad unit, named by the unit's id, with a single selector that stops after a finite
        // iteration.
        val config = InventoryConfig(
            navidadConfig = NavidadInventoryConfig(
                serializedConfigAdUnits = listOf(
                    AdUnit(
                        adSelectorConfigs = mapOf(
                            "DYNAMIC_MEDIATION_01" to AdSelectorConfig(adStopConditions = listOf(StopCondition.FINITE_ITERATION)),
                        ),
                        displayName = unit.id,
                    ),
                ),
            ),
        )
        // Tasks go to Main, so they run only when the test idles the main looper.
        val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
        val services = AppServiceBundle(FixedConfigProvider(config), null, analytics, null, null, runner)
        val lifecycle = LifecycleObserver(runner)
        // The controller's own storage; the fifteen queue() calls below each give
        // RtbAdStorageRegistry a separate queue.
        val storage = AdQueueImpl(lifecycle, false)
        fun queue() = AdQueueImpl(lifecycle, false)
        // With an empty factory set no adapter can be made for any config, which forces the
        // "no-adapters" failure.
        val adapterSource = DefaultAdapterSource().apply {
            factories = emptySet()
            loggedKeys = ArrayList<Any>(4)
        }
        val storages = RtbAdStorageRegistry(
            queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(), queue(),
            queue(), queue(), queue(), queue(), RtbNotifier(), adapterSource, PropertyChangeSupport(this),
        )
        val strategy = AdSelection(storages, AdNetworkFactory(), AdAdapterFactory2())
        // The guard passed in is the one the tests inspect afterwards to see that it was released.
        return AdSelectorController(
            adapterSource, strategy, storage, runner, services, guard, PropertyChangeSupport(this), unit, lifecycle,
        )
    }

    @Test
    fun selectionRunsTheConfiguredSelectorAndTellsTheListenerItFinished() {
        val unit = AdUnits.DEFAULT_INTERSTITIAL
        val guard = AtomicRunGuard()
        val controller = controller(unit, guard)
        val finished = mutableListOf<AdUnits>()
        val ready = mutableListOf<AdUnits>()
        val listener = object : AdUnitsObserver {
            override fun onLoaded(adUnits: AdUnits) {
                ready.add(adUnits)
            }

            override fun onLoadFailed(adUnits: AdUnits) {
                finished.add(adUnits)
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // runBlocking waits for the suspending selectAd, and the looper idle below runs the
        // follow-up work that was posted to Main.
        runBlocking { controller.selectAd(activity, listener) }
        shadowOf(Looper.getMainLooper()).idle()

        // The config's selector ran, found no adapter its factories make, and ended the selection.
        assertEquals(listOf("ad-selection-started", "ad-selector-start-failed"), events.map { it.name })
        // The failure event carries its reason as the value.
        assertEquals("no-adapters", events[1].value)
        // A failed selection reaches onLoadFailed, never onLoaded.
        assertEquals(listOf(unit), finished)
        assertEquals(emptyList<AdUnits>(), ready)
        // Exactly one selection was counted.
        assertEquals(1, controller.selectionCount)
        assertFalse(guard.isRunning())
        // Selecting registers the unit as O7-mediated in the shared registry.
        assertEquals(MediationType.O7, MediationRegistry.sharedLazy.value[unit])
    }

    /** A selection asked for before there is an activity ends at once and leaves the guard free for the next one. */
    @Test
    fun aSelectionWithoutAnActivityLetsTheNextSelectionRun() {
        val guard = AtomicRunGuard()
        val controller = controller(AdUnits.DEFAULT_INTERSTITIAL, guard)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Without an activity the selection ends before tracking anything, so every event checked
        // below comes from the second call.
        runBlocking { controller.selectAd(null, null) }
        assertFalse(guard.isRunning())
        runBlocking { controller.selectAd(activity, null) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("ad-selection-started", "ad-selector-start-failed"), events.map { it.name })
    }
}
