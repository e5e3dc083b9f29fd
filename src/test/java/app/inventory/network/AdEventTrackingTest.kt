/*
 * Checks that ad events given to the analytics service built by ConfigFactory reach a recording
 * AnalyticsTracker double. Each event keeps its data field only when the config flag is on, and an
 * "ad-info" event also logs a revenue entry. eventTracker wires a fresh service for each flag
 * value from proxy doubles: a config provider, an AppEnvironmentFactory over empty networking,
 * connectivity and environment doubles, and the shared scope. Both tests read the tracked and
 * logged lists that the proxy fills, so the order of the calls decides the order of the entries.
 */
package app.inventory.network

import ads.event.GenericAdEvent
import app.analytics.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.services.NetworkingService
import config.params.ConfigParams
import config.params.ConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.provider
import testing.proxy

/**
 * Job 3, the ad events: the mediation's events go to the ads analytics service that AdComponent
 * builds (ConfigFactory: EventTracker over the realtime events service of AppEnvironmentFactory),
 * which hands each one to the app's analytics tracker, keeps its data field only when the ads
 * config enables it, and logs the revenue of an "ad-info" event.
 */
@RunWith(RobolectricTestRunner::class)
class AdEventTrackingTest {

    /**
     * Filled in call order by the analytics proxy; the first test destructures it by position.
     */
    private val tracked = mutableListOf<AnalyticsEvent>()
    private val logged = mutableListOf<ConfigParams>()
    /**
     * Records only trackEventIfActive and logTrackerEvent; the lambda answers null for every
     * method.
     */
    private val analytics = proxy<AnalyticsTracker> { name, args ->
        when (name) {
            "trackEventIfActive" -> tracked += args[0] as AnalyticsEvent
            "logTrackerEvent" -> logged += args[0] as ConfigParams
        }
        null
    }
    /**
     * Used by the realtime events service; cancelled after each test so its coroutines end with
     * the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    private fun eventTracker(dataFieldEnabled: Boolean): AnalyticsService {
        val config = InventoryConfig(navidadConfig = NavidadInventoryConfig(eventDataFieldEnabled = dataFieldEnabled))
        // One config answers the timeout, current-config and remote-fetch calls, so any of them
        // the service makes sees the chosen flag.
        val persistence = provider(proxy<InventoryConfigProvider> { name, _ ->
            if (name == "getTimeoutMillis" || name == "getCurrentConfig" || name == "fetchRemoteConfig") config else null
        })
        val realtime = AppEnvironmentFactory(
            provider(proxy<NetworkingService>()), persistence, provider(proxy<ConnectivityObserver>()),
            provider(proxy<EnvironmentInfo>()), provider(scope),
        )
        return ConfigFactory(persistence, provider(analytics), realtime).get()
    }

    /**
     * The assertions map the arguments: "navidad" to groupId, name to eventId, then param1 to
     * param4 ("interstitial", "provider", 7, 2), with value becoming param5.
     */
    private fun loaded(data: String?, value: String? = null, name: String = "ad-loaded") =
        GenericAdEvent(name, "navidad", "interstitial", "provider", 7L, 2L, value, data, 150L, true)

    @Test
    fun adEventsReachTheAppAnalyticsWithTheirDataOnlyWhenTheConfigKeepsIt() {
        eventTracker(dataFieldEnabled = false).trackEvent(loaded(data = """{"id":1}"""))
        eventTracker(dataFieldEnabled = true).trackEvent(loaded(data = """{"id":2}"""))

        // The flag-off service tracks first, so dropped is its event and kept is the flag-on one.
        val (dropped, kept) = tracked
        assertEquals(listOf("navidad", "ad-loaded", "interstitial", "provider", 7L, 2L), with(dropped) { listOf(groupId, eventId, param1, param2, param3, param4) })
        assertFalse(dropped.alwaysEnabled)
        assertNull(dropped.data)
        assertEquals("""{"id":2}""", kept.data)
        // Plain ad-loaded events log no revenue.
        assertEquals(emptyList<ConfigParams>(), logged)
    }

    @Test
    fun anAdInfoEventLogsItsRevenueInDollarsForItsAdUnit() {
        val tracker = eventTracker(dataFieldEnabled = false)
        tracker.trackEvent(loaded(data = null, value = "0.25", name = "ad-info"))
        // "n/a" is still tracked, as param5 shows, but logs no revenue, which single() below
        // confirms.
        tracker.trackEvent(loaded(data = null, value = "n/a", name = "ad-info"))

        val revenue = logged.single() as ConfigParams.Event
        assertEquals(ConfigSource.AD_REVENUE, revenue.source)
        // The price 0.25 comes from the value string, the ad unit name from the third event
        // argument, and the currency is USD.
        assertEquals(mapOf("price" to 0.25, "currency" to "USD", "adUnitName" to "interstitial"), revenue.attributes)
        assertEquals(listOf("0.25", "n/a"), tracked.map { it.param5 })
    }
}
