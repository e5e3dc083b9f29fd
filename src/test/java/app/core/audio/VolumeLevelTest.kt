package app.core.audio

import android.media.AudioManager
import android.os.Looper
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import app.splash.SplashActivity
import backend.BackendServer
import felis.start.ProcessStartRunner
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import testing.waitFor

/**
 * The volume trigger as FelisInitProvider registers it: each new session sends the music volume
 * (percent of its maximum) as a volume-level event, once the config makes the volume group active.
 */
@RunWith(ProcessStartRunner::class)
class VolumeLevelTest {

    private fun uploaded(): List<JSONObject> = BackendServer.requests("/rest/data/v3/events").flatMap { post ->
        JSONArray(post.body).let { events -> (0 until events.length()).map { events.getJSONObject(it) } }
    }

    @Test
    fun eachNewSessionSendsTheMusicVolume() {
        val app = RuntimeEnvironment.getApplication()
        BackendServer.route("/rest/talkingFriends/v5") {
            BackendServer.Response(200, """{"timestamp":${System.currentTimeMillis()},"urls":["volume"]}""")
        }
        connectNetwork(app)
        signWithTestValue(AppServices.instance as ApplicationComponent)
        val audio = app.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        // The connectivity observer keeps the network state it read at the start for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        // The launcher resumes the app: the config is fetched for the UID its creation retrieves.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor(500) { runBlocking { ComponentLocator.config.fetchConfig() } != null }

        // As MainActivity.onResume starts it.
        ComponentLocator.session.start()

        waitFor(500) { uploaded().any { it.optString("eid") == "volume-level" } }
        val event = uploaded().single { it.optString("eid") == "volume-level" }
        assertEquals("volume", event.getString("gid"))
        assertEquals(7L * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), event.getLong("p4"))
    }
}
