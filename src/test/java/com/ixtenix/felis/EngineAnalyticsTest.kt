package com.ixtenix.felis

import android.os.Looper
import backend.BackendServer
import felis.start.ProcessStartRunner
import java.time.Duration
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork
import testing.mainActivity
import testing.waitFor

/**
 * The engine's analytics and user-state calls through MainActivity: its events (addBqEvent(s), in
 * the legacy JSON form) are uploaded to the backend, and a restored or adjusted user state fetches
 * the remote config again with that reason.
 */
@RunWith(ProcessStartRunner::class)
class EngineAnalyticsTest {

    private fun uploaded() = BackendServer.requests("/rest/data/v3/events").flatMap { post ->
        JSONArray(post.body).let { events -> (0 until events.length()).map { events.getJSONObject(it) } }
    }

    private fun configReasons() = BackendServer.requests("/rest/talkingFriends/v5").map { it.query["gRT"] }

    @Test
    fun engineEventsAreUploadedAndUserStateChangesRefetchTheConfig() {
        // Events are sent one by one (no batching).
        BackendServer.route("/rest/talkingFriends/v5") {
            BackendServer.Response(200, """{"timestamp":${System.currentTimeMillis()},"deviceInfo":{"overlayPrivacy":false}}""")
        }
        connectNetwork(RuntimeEnvironment.getApplication())
        // The connectivity observer keeps the network state it read at the start for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        val activity = mainActivity().get()
        waitFor(500) { configReasons().isNotEmpty() }

        activity.addBqEvent("""{"groupId":"engine","eventId":"level-up","p3":"world-1"}""".toByteArray())
        activity.addBqEvents(arrayOf("""{"groupId":"engine","eventId":"room-visit"}""".toByteArray()))
        waitFor(500) { uploaded().map { it.optString("eid") }.containsAll(listOf("level-up", "room-visit")) }
        val levelUp = uploaded().single { it.optString("eid") == "level-up" }
        assertEquals("engine", levelUp.getString("gid"))
        assertEquals("world-1", levelUp.getString("p1"))
        assertEquals("engine", uploaded().single { it.optString("eid") == "room-visit" }.getString("gid"))

        activity.onUserStateRestore()
        waitFor(500) { "UserStateRestored" in configReasons() }
        activity.onAdjustmentChange()
        waitFor(500) { "UserStateAdjusted" in configReasons() }
        assertEquals(listOf("UserStateRestored", "UserStateAdjusted"), configReasons().filter { it?.startsWith("UserState") == true })
    }
}
