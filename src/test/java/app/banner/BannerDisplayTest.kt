/*
 * Wires the default banner presenter by hand from the registry factories. Dagger Providers wrap a
 * single queue, one services bundle and one executor, and the presenter runs against a real
 * Robolectric activity. One loaded Banner result is put into the queue before presenting, so the
 * selection has exactly one candidate. The test then uses waitFor to poll each state change of
 * that result, and checks what the listener proxy and the analytics service recorded. release in
 * finally stops the presenter even when an assertion fails.
 */
package app.banner

import ad.selection.AdSelectorListener
import ads.banner.BannerAppContainerFactory
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads.registry.AdEventUtilProvider
import ads.registry.AdSelectorBindingFactory
import ads.registry.AdStorageRegistryLazyFactory
import ads.registry.AdStorageRouterBuilder
import ads.registry.DefaultBannerFactory
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ads.AdEvent
import app.ads.AdType
import app.ads.bidding.AdEventReporter
import app.ads.queue.AdQueueImpl
import app.ads.queue.ResultState
import app.ads4.NavidadAdView
import app.inventory.network.AnalyticsService
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdInfo
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import core.CoroutinesTaskExecutor
import java.util.Collections
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rtb.adapter.RtbBidHandler
import testing.proxy
import testing.FixedConfigProvider
import testing.ageGateOnlyLegislation
import testing.selectionRequest
import testing.waitFor

/**
 * The SDK's banner display: the default banner's presenter, built by the registry
 * factories as AdComponent builds it (AdSelectorBindingFactory over DefaultBannerFactory), shows the
 * best banner of its queue in the container it is given, refreshes it on its timer (displayed,
 * ending after the adapter's refresh timeout, completed after its refresh interval) and takes it
 * out again on hide.
 */
@RunWith(RobolectricTestRunner::class)
class BannerDisplayTest {

    /**
     * Synchronised because events may be added from the executor's dispatchers while the test
     * thread reads them.
     */
    private val events = Collections.synchronizedList(mutableListOf<AdEvent>())
    private val legislation = ageGateOnlyLegislation()

    /**
     * Only records events; the test expects a single "ad-retrieved" from the display.
     */
    private val analytics = object : AnalyticsService {
        override fun trackEvent(event: AdEvent) {
            events.add(event)
        }
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
    private val unit = AdUnits.DEFAULT_BANNER
    /**
     * The only configured ad unit is the default banner, so the display strategy is looked up
     * under its id.
     */
    private val config = InventoryConfig(
        navidadConfig = NavidadInventoryConfig(
            serializedConfigAdUnits = listOf(
                AdUnit(displayName = unit.id, displayStrategy = DisplayStrategy("BEST_RANK", 3.seconds, 1.seconds, 1)),
            ),
        ),
    )
    private val services = AppServiceBundle(FixedConfigProvider(config), legislation, analytics, null, null, runner)

    /** A loaded network banner: refresh timeout 1 s, refresh interval 3 s. */
    private inner class Banner(private val view: View) :
        BaseBannerAd("banner-1", "network", true, 10, 1, 3, null, services, runner, AdEventReporter(services), 1.0) {
        override fun createView() = view
        override fun initialize() = Unit
        override fun getAdInfo() = AdInfo()
        override fun destroy() = Unit
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theBestBannerShowsInTheContainerRefreshesOnItsTimerAndGoesOnHide() {
        // setup() takes the activity through resume, so placed views can report isShown.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        val queue = AdQueueImpl(LifecycleObserver(runner), false)
        val bannerView = View(activity)
        val banner = Banner(bannerView)
        // The request ties the banner to the tested unit and to the same queue the presenter
        // reads.
        banner.setAdRequest(selectionRequest(unit, queue, AdType.BANNER))
        val result = NavidadAdView(banner)
        queue.addResult(result)
        // Every provider returns this one queue, so storage, router and presenter all see the same
        // result.
        val queueProvider = dagger.internal.Provider<app.ads.queue.AdQueue> { queue }
        val servicesProvider = dagger.internal.Provider { services }
        val display = DefaultBannerFactory(
            AdStorageRegistryLazyFactory(queueProvider), AdStorageRouterBuilder(queueProvider), queueProvider,
            dagger.internal.Provider { runner }, BannerAppContainerFactory(servicesProvider), servicesProvider,
            AdEventUtilProvider.AdEventUtilProviderHolder.instance, dagger.internal.Provider { LifecycleObserver(runner) },
        )
        // The selector listener proxy answers every call with null.
        val presenter = AdSelectorBindingFactory(dagger.internal.Provider { proxy<AdSelectorListener>() }, display).get()
        val heard = Collections.synchronizedList(mutableListOf<String>())
        val listener = proxy<ads6.AdEventListener> { name, args ->
            heard += "$name ${args.take(2).joinToString(" ")}${if (name == "onVisibilityChanged") " " + args[2] else ""}"
            null
        }

        try {
            // The frame is handed to the presenter as the container the banner goes into.
            presenter.present(activity, RtbBidHandler(frame), listener)
            // The banner is taken from the queue and its view placed in the container.
            waitFor { bannerView.isShown }
            // The banner view may sit inside wrapper layouts, so its parents are walked up until
            // the frame is found.
            assertSame(frame, generateSequence(bannerView.parent) { it.parent }.firstOrNull { it === frame })
            assertEquals(ResultState.DISPLAYED, result.state)
            // At this point the listener has heard only the metadata.
            assertEquals(listOf("onMetadata DEFAULT_BANNER banner-1"), heard.toList())
            assertEquals("ad-retrieved", events.single().name)

            // The refresh timer: past the refresh timeout the result is ending, past the interval completed.
            waitFor { result.state == ResultState.ENDING }
            assertEquals(ResultState.ENDING, result.state)
            waitFor { result.state == ResultState.COMPLETED }
            assertEquals(ResultState.COMPLETED, result.state)

            // Hiding removes the banner from the frame and reports the visibility change.
            presenter.hide()
            waitFor { frame.childCount == 0 }
            assertEquals(0, frame.childCount)
            // Only the last callback is checked, because timer callbacks may have come in between.
            assertEquals("onVisibilityChanged DEFAULT_BANNER banner-1 false", heard.last())
        } finally {
            presenter.release()
        }
    }
}
