package app.gamecenter

import android.os.Looper
import app.engine.EngineMessenger
import com.ixtenix.felis.authentication.AuthenticationProvider
import dranenia.GameCenterBindingProvider
import gameservices.GameServicesStandIn
import inject.ContextHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.GraphStatics
import testing.double
import testing.navigationActivity

/**
 * The engine's game center as MainActivityComponent builds it (GameCenterBindingProvider: the
 * app's authentication and the games service found by its services file): resource indexes map to
 * the service's ids; while signed out a request signs in first (channel SDK stand-in) and is
 * replayed once signed in.
 */
@RunWith(RobolectricTestRunner::class)
class GameCenterTest {
    private val statics = GraphStatics()

    @After
    fun restoreGraph() = statics.restore()

    @Test
    fun signedOutRequestSignsInFirstThenReplays() {
        val activity = navigationActivity().get()
        AuthenticationProvider.signOut(activity)
        idle()
        val messenger = double<EngineMessenger>()
        val gameCenter = GameCenterBindingProvider(ContextHolder.create(activity), ContextHolder.create(messenger)).get()
        gameCenter.onCreate(activity, null)
        GameServicesStandIn.events.clear()

        gameCenter.unlockAchievement(1)
        gameCenter.openLeaderboard(0)
        gameCenter.openAchievements()
        idle()
        gameCenter.incrementAchievement(0, 3, 0.5f)
        gameCenter.submitGameScore(0, 1200L)
        gameCenter.unlockAchievement(7)
        idle()
        // Signed out, the unlock was dropped; the two views waited for the sign-in they started.
        assertEquals(
            listOf(
                "show achievements", "show leaderboard felis_leaderboard_0",
                "increment felis_achievement_0 3", "score felis_leaderboard_0 1200",
            ),
            GameServicesStandIn.events,
        )
    }

    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
