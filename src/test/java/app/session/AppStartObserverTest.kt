package app.session

import android.os.Looper
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.splash.SplashActivity
import backend.BackendServer
import felis.start.ProcessStartRunner
import java.time.Duration
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork
import testing.signWithTestValue
import testing.waitFor

/**
 * The start observer as FelisInitProvider attaches it to the app's lifecycle: the first start of
 * the process is sent as a cold start, a return from the background as a hot start.
 */
@RunWith(ProcessStartRunner::class)
class AppStartObserverTest {

    private fun starts(): List<String> = BackendServer.requests("/rest/data/v3/events").flatMap { post ->
        JSONArray(post.body).let { events -> (0 until events.length()).map { events.getJSONObject(it) } }
    }.filter { it.optString("gid") == "session-devel" }.map { it.getString("eid") }

    @Test
    fun firstStartIsColdAndAReturnFromTheBackgroundHot() {
        connectNetwork(RuntimeEnvironment.getApplication())
        signWithTestValue(AppServices.instance as ApplicationComponent)
        // The connectivity observer keeps the network state it read at the start for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))

        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor(500) { starts().isNotEmpty() }
        // The app goes to the background (the process lifecycle stops a moment after the last
        // activity) and comes back.
        launcher.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        launcher.start().resume()
        waitFor(500) { starts().size > 1 }

        assertEquals(listOf("cold-start", "hot-start"), starts())
    }
}
