package app.analytics3

import android.os.Looper
import app.analytics.AnalyticsEvent
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import app.splash.SplashActivity
import backend.BackendServer
import felis.start.ProcessStartRunner
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork
import testing.signWithTestValue

/**
 * The whole analytics chain from the process start: an event tracked through the app's analytics
 * (AnalyticsImpl -> O7AnalyticsTracker -> felis.db) is posted to the backend stand-in.
 */
@RunWith(ProcessStartRunner::class)
class TrackEventUploadTest {

    private fun uploaded(): List<Pair<BackendServer.Request, JSONObject>> = BackendServer.requests("/rest/data/v3/events").flatMap { post ->
        JSONArray(post.body).let { events -> (0 until events.length()).map { post to events.getJSONObject(it) } }
    }

    @Test
    fun trackedEventIsUploadedToTheBackend() {
        connectNetwork(RuntimeEnvironment.getApplication())
        signWithTestValue(AppServices.instance as ApplicationComponent)
        // The first activity (the launcher) starts the UID retrieval that the upload waits for.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The connectivity observer keeps the network state it read at the start for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))

        ComponentLocator.analytics.trackEvent(AnalyticsEvent("test-group", "test-event", param1 = "p1", immediate = true))

        val deadline = System.currentTimeMillis() + 15_000
        while (uploaded().none { it.second.optString("eid") == "test-event" } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
        val (post, event) = uploaded().single { it.second.optString("eid") == "test-event" }
        assertEquals("test-group", event.getString("gid"))
        assertEquals("p1", event.getString("p1"))
        // The app's version name, not a device fact.
        assertEquals(ComponentLocator.countryManager.versionName, event.getString("appVersion"))
        // Signed for the app's uid.
        val uid = ComponentLocator.countryManager.uid
        assertEquals(uid, post.query["uid"])
        assertEquals("signed-$uid-${post.query["t"]}", post.query["s"])
    }
}
