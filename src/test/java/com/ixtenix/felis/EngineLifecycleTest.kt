package com.ixtenix.felis

import android.view.KeyEvent
import android.view.ViewGroup
import com.unity3d.player.UnityPlayer
import felis.start.ProcessStartRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testing.idleMainUntil
import testing.mainActivity

/** The engine's lifecycle calls on MainActivity as the launcher opens it. */
@RunWith(ProcessStartRunner::class)
class EngineLifecycleTest {

    @Test
    fun pausesNestFocusWaitsForTheResumeBackKeepsTheGameAndQuitEndsIt() {
        val activity = mainActivity().get()
        val player = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as UnityPlayer
        assertFalse(player.isPaused)

        // Two pause requests: the engine pauses once and resumes only when both are released;
        // focus regained meanwhile reaches it just before that resume.
        activity.onPause2()
        activity.onPause2()
        activity.onWindowFocusChanged(false)
        activity.onWindowFocusChanged(true)
        activity.onResume2()
        assertTrue(player.isPaused)
        assertFalse(player.hasWindowFocusNow())
        activity.onResume2()
        assertFalse(player.isPaused)
        assertTrue(player.hasWindowFocusNow())

        // Back with nothing for navigation to close sends the task to the background.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idleMainUntil { shadowOf(activity).isTaskMovedToBack }
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertFalse(activity.isFinishing)

        // Quit asks the channel SDK, whose exit confirmed ends the game.
        activity.applicationQuit()
        idleMainUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
