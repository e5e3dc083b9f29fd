package solbelia

import ad.selection.AdSelectorListener
import ad.selection.SelectionRequest
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads.registry.AdEventUtilProvider
import ads.registry.DisplayRegistryNamedFactory
import ads.registry.ImpressionStoreFactoryA
import ads.registry.IxbeVanAdFactory
import ads.registry.PlacementSelectorFactory
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.ads.AdEvent
import app.ads.AdType
import app.ads.bidding.AdEventReporter
import app.ads.queue.AdQueueImpl
import app.ads.queue.ResultState
import app.ads.request.AdEventState
import app.ads.request.AdRequest
import app.ads3.AdEventListener
import app.ads3.BaseAdAdapter
import app.info.EnvironmentInfo
import app.inventory.network.AnalyticsService
import app.inventory.network.InventoryConfigProvider
import app.inventory.network.LegislationService
import app.legislation.AgeGateStatus
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import core.CoroutinesTaskExecutor
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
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
import testing.waitFor

/**
 * Issue 11 job 7, the dream bubble in the SDK: its presenter, built by the registry factories as
 * AdComponent builds it (PlacementSelectorFactory over IxbeVanAdFactory), shows the best MREC of
 * its queue in the container the bubble opens on, hides it right after the network reports the
 * impression, and on close takes it out and marks the result completed.
 */
@RunWith(RobolectricTestRunner::class)
class DreamBubbleDisplayTest {

    /** The ads config as the registry's config provider hands it out. */
    private class ConfigProvider(private val inventoryConfig: InventoryConfig) : InventoryConfigProvider {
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

    /** The age gate the adapters read; nothing else of the legislation is asked here. */
    private val legislation = proxy<LegislationService> { name, _ -> if (name == "getAgeGateStatus") AgeGateStatus.UNKNOWN else null }

    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) = Unit
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    private val unit = AdUnits.DEFAULT_DREAM_BUBBLE
    private val config = InventoryConfig(
        navidadConfig = NavidadInventoryConfig(
            serializedConfigAdUnits = listOf(AdUnit(displayName = unit.id, displayStrategy = DisplayStrategy("BEST_RANK"))),
        ),
    )
    private val services = AppServiceBundle(ConfigProvider(config), legislation, analytics, null, null, runner)

    /** A loaded network MREC; it keeps the listener its view was handed, as a network SDK does. */
    private inner class Mrec(private val view: View) :
        BaseAdAdapter("mrec-1", "network", true, 10, null, services, runner, AdEventReporter(services), 1.0), MrecAdAdapter {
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
        mrec.setAdRequest(
            SelectionRequest(
                request = AdRequest(1, AdEventState(unit, 1L, null, AtomicBoolean()), "DYNAMIC_MEDIATION_01", queue, false, AdType.DREAM_BUBBLE),
                attempt = 1, adUnits = unit, bidders = null, isRtb = false, extras = null, bidFloor = null,
                bidPrice = null, maxPrice = null,
            ),
        )
        queue.addAdapter(mrec)
        val result = queue.getAvailableResults(null).single()
        val queueProvider = dagger.internal.Provider<app.ads.queue.AdQueue> { queue }
        val display = IxbeVanAdFactory(
            DisplayRegistryNamedFactory(queueProvider), ImpressionStoreFactoryA(queueProvider), queueProvider,
            dagger.internal.Provider { runner }, dagger.internal.Provider { services },
            AdEventUtilProvider.AdEventUtilProviderHolder.instance, dagger.internal.Provider { LifecycleObserver(runner) },
        )
        val bubble = PlacementSelectorFactory(dagger.internal.Provider { proxy<AdSelectorListener>() }, display).get()
        val heard = Collections.synchronizedList(mutableListOf<String>())
        val listener = proxy<ads6.AdEventListener> { name, args ->
            if (name == "onVisibilityChanged") heard += "${args[0]} ${args[1]} ${args[2]}"
            null
        }

        bubble.attach(activity, container, listener)
        waitFor { mrecView.isShown }
        assertEquals(ResultState.DISPLAYED, result.state)

        // The network reports the impression through the listener it was given: the bubble's ad hides.
        mrec.shownTo!!.onAdImpressed(mrec, true)
        waitFor { !mrecView.isShown }
        assertFalse(mrecView.isShown)
        assertEquals(listOf("DEFAULT_DREAM_BUBBLE mrec-1 true"), heard.toList())

        bubble.hide()
        waitFor { container.childCount == 0 }
        assertEquals(0, container.childCount)
        assertEquals(ResultState.COMPLETED, result.state)
        assertEquals("DEFAULT_DREAM_BUBBLE mrec-1 false", heard.last())
    }
}
