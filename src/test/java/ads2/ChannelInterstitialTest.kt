package ads2

import ad.selection.SelectionRequest
import adapters.AdapterFilterFactory
import adapters.external.ExternalInterstitialAdapter
import adapters.external.NavidAdapterFactory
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
import app.setup.ServicesInstaller
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import core.CoroutinesTaskExecutor
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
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
import org.robolectric.Shadows.shadowOf
import testing.GraphStatics
import testing.navigationActivity
import testing.allowingLegislation
import testing.proxy

/**
 * Job 8, the channel ad SDK bridge: ServicesInstaller registers the channel SDK's formats
 * (ads2.AdFormatFactory) on the ad provider service; NavidAdapterFactory builds an external
 * interstitial over the registered provider's controller, which initializes the SDK
 * (AdApplication -> NgAdStrategy -> cn.sirius.nga stand-in), loads, shows its placeholder and
 * reports it shown and, when the ad closes, dismissed.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelInterstitialTest {

    private val statics = GraphStatics()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // The channel SDK's initialization is process-wide: put back what this test found.
    private val sdkInitialized = AdInitState.initialized

    @After
    fun tearDown() {
        scope.cancel()
        statics.restore()
        AdInitState.initialized = sdkInitialized
    }

    private fun idleUntil(seconds: Long, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        var steps = seconds * 10
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (steps-- > 0) 100 else 0))
            Thread.sleep(10)
        }
    }

    @Test
    fun aChannelInterstitialLoadsShowsAndReportsItsImpressionWhenClosed() {
        val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
        val events = Collections.synchronizedList(mutableListOf<AdEvent>())
        val analytics = object : AnalyticsService {
            override fun trackEvent(event: AdEvent) {
                events += event
            }
        }
        val legislation = allowingLegislation()
        val services = AppServiceBundle(null, legislation, analytics, AdapterRegistry(), null, runner)
        ServicesInstaller().install(services)

        // The channel formats are registered under placement "FennoNex" and name "DEFAULT".
        val config = NavidAdConfig.AdapterConfig(
            "DEFAULT", "FennoNex", "impl", true, null, null, null, emptyList(), null, null, null, null, null, null, false, null, null,
        )
        val selector = NavidAdConfig.SelectorConfig("s", 10, 10, 10, 10, arrayListOf(config), emptyList(), NavidAdConfig.BlockConfig(null))
        val adapter = NavidAdapterFactory(services, AdapterFilterFactory(services, null, proxy()))
            .createAdapter(AdType.INTERSTITIAL, runner, config, selector, AdLoadParams()) as ExternalInterstitialAdapter
        assertTrue(adapter.proxy is InterstitialAdController)

        val activity = navigationActivity().get()
        val unit = AdUnits.DEFAULT_INTERSTITIAL
        val request = AdRequest(0, AdEventState(unit, 0L, null, AtomicBoolean()), "s", null, false, AdType.INTERSTITIAL)
        adapter.start(null, activity, SelectionRequest(-1L, request, 0, unit, null, false, null, null, null, null))
        // The SDK initializes on the main looper; the controller then reports the ad loaded.
        idleUntil(2) { adapter.adapterState.loadedSent }
        assertTrue(adapter.adapterState.loadedSent)

        val impressions = mutableListOf<Boolean>()
        adapter.show(activity, proxy<AdEventListener> { name, args ->
            if (name == "onAdImpressed") impressions += args[1] as Boolean
            null
        })
        // The placeholder plays for 3 s, then closes.
        idleUntil(5) { impressions.isNotEmpty() }

        assertEquals(listOf(false), impressions)
        assertEquals(listOf("ad-shown", "ad-dismissed"), events.map { it.name })
        assertTrue(events.all { it.adUnit == unit.id })
    }
}
