/*
 * Builds the banner-ad pipeline by hand around one mediation selector that holds a single offline
 * adapter, then drives the adapter it yields through start, view and click. The resolved drawable
 * ids go into the environment's settings inside the service bundle. The bundle feeds the primary
 * adapter factory, which the adapter source uses to turn the unit config into adapters. Analytics
 * events and the view listener's calls are recorded in separate lists, so the test checks both
 * what analytics hears and what the listener hears.
 */
package ads.offline

import adapters.AdapterFilterFactory
import adapters.primary.PrimaryAdapterFactory
import ads.lifecycle.LifecycleObserver
import ads.presenter.AppServiceBundle
import ads6.O7AdsSettings
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.ads.AdEvent
import app.ads.AdType
import app.ads.queue.AdQueueImpl
import app.ads3.AdEventListener
import app.ads3.DefaultAdapterSource
import app.inventory.network.AnalyticsService
import app.inventory.network.AppEnvironment2
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import com.ixtenix.mytalkingtomfriends2.aligames.R
import core.CoroutinesTaskExecutor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import selector.AdSelectorType
import testing.FixedConfigProvider
import testing.ageGateOnlyLegislation
import testing.proxy
import testing.selectionRequest
import testing.waitFor

/**
 * The house banner: AdComponent's first adapter factory (PrimaryAdapterFactory ->
 * OfflineAdapterFactory) builds the offline banner for an "Outfit7" OFFLINE adapter config; started,
 * it decodes the app's bundled banner (felis_ads_offline_banners), shows it in a 320x50 dp view,
 * reports the load, the show and a click on the view.
 */
@RunWith(RobolectricTestRunner::class)
class HouseBannerTest {

    /**
     * Adapter tasks run on this scope. Cancelling it after each test stops any work that would
     * outlive the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theHouseBannerFillsFromTheBundledImage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val resources = activity.resources
        // The banner ids as the app's ads start resolves them from the bundled names.
        val banners = resources.getStringArray(R.array.felis_ads_offline_banners)
            .map { resources.getIdentifier(it, "drawable", activity.packageName) }.filter { it != 0 }
        // Runs the adapters' tasks on the main dispatcher, within the test scope.
        val runner = CoroutinesTaskExecutor(scope, Dispatchers.Main)
        // Synchronized because analytics may be called off the test thread while the test reads
        // the list.
        val events = Collections.synchronizedList(mutableListOf<String>())
        val analytics = object : AnalyticsService {
            override fun trackEvent(event: AdEvent) {
                events += event.name
            }
        }
        // Only the settings matter here: they carry the drawable ids the offline banner decodes.
        // Names with no drawable were already dropped, since getIdentifier gives 0 for them.
        val environment = AppEnvironment2(proxy(), proxy(), O7AdsSettings(offlineBannerResources = banners))
        val services = AppServiceBundle(FixedConfigProvider(InventoryConfig()), ageGateOnlyLegislation(), analytics, null, environment, runner)
        val source = DefaultAdapterSource().apply {
            // The source holds only the primary factory's product, so the adapter built below can
            // only come from it.
            factories = setOf(PrimaryAdapterFactory({ services }, { AdapterFilterFactory(services, null, null) }).get())
            loggedKeys = ArrayList<Any>()
        }
        val adapterConfig = NavidAdConfig.AdapterConfig(
            "Outfit7", "o7offline", "OFFLINE", true, 10, 15, 30, emptyList(), null, null, null, null, null, null, true, null, null,
        )
        val selector = NavidAdConfig.SelectorConfig(
            AdSelectorType.DYNAMIC_MEDIATION_01.id, 10, 10, 15, 30, arrayListOf(adapterConfig), emptyList(), NavidAdConfig.BlockConfig(null),
        )
        val unit = NavidAdConfig.AdUnitConfig(
            AdUnits.DEFAULT_BANNER.id, AdType.BANNER, NavidAdConfig.DisplayStrategy(null, 30, 15, 1),
            mapOf(selector.id to selector), false,
        )

        // single() fails unless the unit's one selector, with its one adapter config, yields
        // exactly one adapter.
        val ad = source.createAdapters(unit, AdSelectorType.DYNAMIC_MEDIATION_01, runner, activity).single() as OfflineBannerAd
        val queue = AdQueueImpl(LifecycleObserver(runner), false)
        ad.start(null, activity, selectionRequest(AdUnits.DEFAULT_BANNER, queue, AdType.BANNER))
        // start returns before loading finishes, so the test polls until the adapter has reported
        // its load.
        waitFor { ad.adapterState.loadedSent }

        val heard = Collections.synchronizedList(mutableListOf<String>())
        // The proxy listener records the name of each method the view calls on it, and each call
        // returns null.
        val view = ad.getAdView(proxy<AdEventListener> { name, _ -> heard += name; null }) as ImageView
        val density = resources.displayMetrics.density
        assertTrue(ad.adapterState.loadedSent)
        // Sizes are dp scaled by the display density and truncated: at density 2.0 the view is 640
        // by 100 px.
        assertEquals((320 * density).toInt(), view.layoutParams.width)
        assertEquals((50 * density).toInt(), view.layoutParams.height)
        // The bitmap is checked in pixels, not dp: the decoded image is 320 px wide.
        assertEquals(320, (view.drawable as BitmapDrawable).bitmap.width)

        // The show is tracked asynchronously after the view is handed out, so the test waits for
        // it before clicking and the asserted order stays fixed.
        waitFor { "ad-shown" in events }
        view.performClick()
        waitFor { "onAdClicked" in heard }
        // Analytics hears the show and the click and nothing else, so the load is not among its
        // events.
        assertEquals(listOf("ad-shown", "ad-clicked"), events.toList())
        assertEquals(listOf("onAdClicked"), heard.toList())
    }
}
