/*
 * Builds the analytics component through its providers, attaches a fake plugin, and checks that
 * both a tracked event and a JSON event logged as bytes reach the plugin. The plugin's two
 * listener methods write different tags into a blocking queue, which shows which path each event
 * took. Delivery runs on the IO dispatcher, so the test waits on the queue.
 */
package analytics

import analyticssetup.AnalyticsSetupFactory
import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsEvent
import app.analytics3.FeatureProvider
import app.networking.MoshiJsonSerializer
import app.plugin.AppPlugin
import app.providers.ApplicationScopeProvider
import com.squareup.moshi.Moshi
import dagger.internal.DelegateFactory
import dagger.internal.InstanceFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsQueueTest {

    @Test
    fun trackedAndEngineLoggedEventsReachThePlugin() {
        val received = LinkedBlockingQueue<Pair<String, AnalyticsEvent>>()
        val plugin = object : AppPlugin {
            override fun load(arg: Context) = Unit
            override fun addListener(tracker: AnalyticsEvent) { received += "track" to tracker }
            override fun removeListener(tracker: AnalyticsEvent) { received += "ifActive" to tracker }
            // Only the feature "ads" is present, which the last assertion reads back through
            // isEventEnabled.
            override fun hasFeature(extra: String) = extra == "ads"
        }
        // The setup factory takes a provider of preferences, so the delegate factory is bound to
        // real preferences before anything asks for them.
        val preferences = DelegateFactory<SharedPreferences>()
        DelegateFactory.setDelegate(preferences, InstanceFactory.create(RuntimeEnvironment.getApplication().getSharedPreferences("felis", 0)))
        val analytics = FeatureProvider(
            EventSerializerFactory { MoshiJsonSerializer { Moshi.Builder().build() } },
            ApplicationScopeProvider { Dispatchers.IO },
            AnalyticsSetupFactory(preferences),
        ).get()
        analytics.setup(plugin, emptyList())

        analytics.trackEventIfActive(AnalyticsEvent("app", "start"))
        analytics.logEvents(arrayOf("""{"groupId":"engine","eventId":"level","timeStamp":5,"disabled":true,"p2":"label","p3":"world-1"}""".toByteArray()))

        // Exactly two events are taken and keyed by event id. A missing event leaves poll
        // returning null after 10 s, and the !! then fails the test.
        val events = List(2) { received.poll(10, TimeUnit.SECONDS)!! }.associate { (how, event) -> event.eventId to (how to event) }
        assertEquals("ifActive", events.getValue("start").first)
        val (how, logged) = events.getValue("level")
        assertEquals("track", how)
        assertEquals("engine", logged.groupId)
        assertEquals(5L, logged.timeStamp)
        // The logged JSON maps disabled true to alwaysEnabled false, p2 to data and p3 to param1.
        assertEquals(false, logged.alwaysEnabled)
        assertEquals("label", logged.data)
        assertEquals("world-1", logged.param1)
        assertEquals(true, analytics.isEventEnabled("ads"))
    }
}
