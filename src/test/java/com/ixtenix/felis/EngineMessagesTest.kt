package com.ixtenix.felis

import com.unity3d.player.UnityPlayer
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.idleMainUntil
import testing.mainActivity
import testing.delivered

/**
 * The app's messages to the engine wait until the engine said it is ready to receive them and the
 * post-loading dialog of the starting flow closed; then they are delivered in order.
 */
@RunWith(ProcessStartRunner::class)
class EngineMessagesTest {

    @Test
    fun queuedMessagesReachTheEngineOnceItIsReadyAndTheLoadingDialogClosed() {
        val activity = mainActivity().get()
        UnityPlayer.messages.clear()
        activity.engineMessenger.sendMessage("NativeInterface", "_OnTest", "queued")

        activity.readyToReceiveMessages()
        idleMainUntil { false }
        assertEquals(emptyList<String>(), delivered())

        activity.getLoadingScreen().showPostLoadingDialog()
        idleMainUntil { "NativeInterface._OnPostLoadingDialogClosed()" in delivered() }
        val messages = delivered()
        val queued = messages.indexOf("NativeInterface._OnTest(queued)")
        assertTrue(queued >= 0)
        assertTrue(messages.indexOf("NativeInterface._OnPostLoadingDialogClosed()") > queued)
        assertTrue(activity.getLoadingScreen().isPostLoadingDialogClosed())
    }
}
