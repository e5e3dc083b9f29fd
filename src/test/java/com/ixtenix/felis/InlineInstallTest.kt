package com.ixtenix.felis

import android.content.Intent
import android.os.Looper
import app.felis.di.ComponentLocator
import backend.BackendServer
import felis.start.ProcessStartRunner
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.connectNetwork
import testing.mainActivity
import testing.waitFor

/**
 * The engine's launchInlineInstall: an app that is not installed opens the game wall offer the
 * remote config gives for it, and the redirect is tracked; an installed app, or one without an
 * offer, opens nothing.
 */
@RunWith(ProcessStartRunner::class)
class InlineInstallTest {

    private fun uploadedEvents() = BackendServer.requests("/rest/data/v3/events").flatMap { post ->
        JSONArray(post.body).let { events -> (0 until events.length()).map { events.getJSONObject(it) } }
    }

    @Test
    fun offeredAppOpensItsLinkOthersNothing() {
        val offer = """{"id":1,"appId":"o1","advertisedAppIdPrefix":"com.example.offered","actionUrl":"https://store.example.com/offered",
            "clickUrl":"https://store.example.com/click","name":"Offered"}"""
        // Events are sent one by one (no batching).
        BackendServer.route("/rest/talkingFriends/v5") {
            BackendServer.Response(200, """{"timestamp":${System.currentTimeMillis()},"deviceInfo":{"overlayPrivacy":false},
                "promo":{"gameWall":{"gWE":true,"o":[$offer]}}}""")
        }
        connectNetwork(RuntimeEnvironment.getApplication())
        // The connectivity observer keeps the network state it read at the start for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        val activity = mainActivity().get()
        waitFor(500) { runBlocking { ComponentLocator.config.clearCache() } != null }
        val started = shadowOf(activity)
        while (started.nextStartedActivity != null) Unit

        activity.launchInlineInstall(activity.packageName)
        activity.launchInlineInstall("com.example.other")
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertNull(started.nextStartedActivity)

        activity.launchInlineInstall("com.example.offered")
        var opened: Intent? = null
        waitFor(500) { started.nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("https://store.example.com/offered", opened!!.dataString)
        waitFor(500) { uploadedEvents().any { it.optString("eid") == "redirect-on-click" } }
        assertEquals("gamewall", uploadedEvents().single { it.optString("eid") == "redirect-on-click" }.getString("gid"))
    }
}
