/*
 * Builds the bubble's presenter by hand from the registry factories, all fed one AdQueueImpl that
 * already holds a single loaded Mrec double. The presenter is then attached to a fresh activity's
 * container. The test drives the flow in three steps: attach, an impression faked through the
 * listener the Mrec kept, and hide. After each step it polls the main looper with waitFor and
 * checks the view's visibility, the queue result's state and the onVisibilityChanged calls a
 * recording proxy heard. One coroutine scope backs both runner and services and is cancelled after
 * the test.
 */
package solbelia

import ad.selection.AdSelectorListener
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads.registry.AdEventUtilProvider
import ads.registry.DisplayRegistryNamedFactory
import ads.registry.ImpressionStoreFactoryA
import ads.registry.IxbeVanAdFactory
import ads.registry.PlacementSelectorFactory
import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import app.ads.AdEvent
import app.ads.AdType
import app.ads.bidding.AdEventReporter
import app.ads.queue.AdQueueImpl
import app.ads.queue.ResultState
import app.ads3.AdEventListener
import app.ads3.BaseAdAdapter
import app.inventory.network.AnalyticsService
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import core.CoroutinesTaskExecutor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.proxy
import testing.FixedConfigProvider
import testing.ageGateOnlyLegislation
import testing.selectionRequest
import testing.waitFor

/**
 * The dream bubble in the SDK: its presenter, built by the registry factories as
 * AdComponent builds it (PlacementSelectorFactory over IxbeVanAdFactory), shows the best MREC of
 * its queue in the container the bubble opens on, hides it right after the network reports the
 * impression, and on close takes it out and marks the result completed.
 */
@RunWith(RobolectricTestRunner::class)
class DreamBubbleDisplayTest {

    /**
     * Answers getAgeGateStatus with UNKNOWN; any other legislation call returns null, or false
     * where a boolean is expected.
     */
    private val legislation = ageGateOnlyLegislation()

    /**
     * Drops every tracked event.
     */
    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) = Unit
    }
    /**
     * The SupervisorJob keeps one failed child from cancelling the others; tearDown cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    private val unit = AdUnits.DEFAULT_DREAM_BUBBLE
    /**
     * One ad unit named after the bubble, with no selectors and only the BEST_RANK display
     * strategy.
     */
    private val config = InventoryConfig(
        navidadConfig = NavidadInventoryConfig(
            serializedConfigAdUnits = listOf(AdUnit(displayName = unit.id, displayStrategy = DisplayStrategy("BEST_RANK"))),
        ),
    )
    private val services = AppServiceBundle(FixedConfigProvider(config), legislation, analytics, null, null, runner)

    /** A loaded network MREC; it keeps the listener its view was handed, as a network SDK does. */
    private inner class Mrec(private val view: View) :
        BaseAdAdapter("mrec-1", "network", true, 10, null, services, runner, AdEventReporter(services), 1.0), MrecAdAdapter {
        // Set by getAdView to the listener the presenter passed; the test uses it later to report
        // the impression as the network would.
        var shownTo: AdEventListener? = null
        override fun getAdView(adEventListener: AdEventListener): View {
            shownTo = adEventListener
            return view
        }

        override fun resetView() = Unit
        override fun initialize() = Unit
        override fun showAd(activity: Activity) = Unit
        override fun getAdInfo() = AdInfo()
        override fun destroy() = Unit
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theBubbleShowsTheBestMrecHidesAfterTheImpressionAndClears() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = RelativeLayout(activity)
        activity.setContentView(container)
        val queue = AdQueueImpl(LifecycleObserver(runner), false)
        val mrecView = View(activity)
        val mrec = Mrec(mrecView)
        // Gives the adapter a first-attempt DYNAMIC_MEDIATION_01 request for the bubble unit on
        // this queue.
        mrec.setAdRequest(selectionRequest(unit, queue, AdType.DREAM_BUBBLE))
        queue.addAdapter(mrec)
        // single() asserts the queue offers exactly one result, the one whose state is checked
        // below.
        val result = queue.getAvailableResults(null).single()
        // Every factory gets this provider, so all of them see the same queue and its one result.
        val queueProvider = dagger.internal.Provider<app.ads.queue.AdQueue> { queue }
        val display = IxbeVanAdFactory(
            DisplayRegistryNamedFactory(queueProvider), ImpressionStoreFactoryA(queueProvider), queueProvider,
            dagger.internal.Provider { runner }, dagger.internal.Provider { services },
            AdEventUtilProvider.AdEventUtilProviderHolder.instance, dagger.internal.Provider { LifecycleObserver(runner) },
        )
        // The selector listener is a proxy that ignores every call.
        val bubble = PlacementSelectorFactory(dagger.internal.Provider { proxy<AdSelectorListener>() }, display).get()
        // Synchronized since the bubble may call its listener from a thread other than the test's.
        val heard = Collections.synchronizedList(mutableListOf<String>())
        // Records each onVisibilityChanged call as its first three arguments joined by spaces,
        // e.g. "DEFAULT_DREAM_BUBBLE mrec-1 true"; every other call is ignored.
        val listener = proxy<ads6.AdEventListener> { name, args ->
            if (name == "onVisibilityChanged") heard += "${args[0]} ${args[1]} ${args[2]}"
            null
        }

        bubble.attach(activity, container, listener)
        // Polls the main looper until the MREC view is on screen or 15 s of real time pass.
        waitFor { mrecView.isShown }
        assertEquals(ResultState.DISPLAYED, result.state)

        // The network reports the impression through the listener it was given: the bubble's ad hides.
        mrec.shownTo!!.onAdImpressed(mrec, true)
        waitFor { !mrecView.isShown }
        // Repeats the condition because waitFor gives up silently at its deadline.
        assertFalse(mrecView.isShown)
        // Only one visibility call has been heard so far, with its visible flag true.
        assertEquals(listOf("DEFAULT_DREAM_BUBBLE mrec-1 true"), heard.toList())

        bubble.hide()
        // Hiding empties the container and moves the result from DISPLAYED to COMPLETED.
        waitFor { container.childCount == 0 }
        assertEquals(0, container.childCount)
        assertEquals(ResultState.COMPLETED, result.state)
        // The last visibility call reports the ad as no longer visible.
        assertEquals("DEFAULT_DREAM_BUBBLE mrec-1 false", heard.last())
    }
}
