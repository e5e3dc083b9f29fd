package app.gamecenter

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.authentication.AccountInfo
import app.engine.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import gameservices.GameServicesStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The engine's game center calls map resource indexes to the games service's ids; while signed out
 * they ask for sign-in first and replay the request once signed in.
 */
@RunWith(RobolectricTestRunner::class)
class GameCenterTest {
    private var signedIn = false
    private var signInRequests = 0
    private var listener: Authentication.AuthenticationListener? = null

    private val authentication = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Authentication::class.java)) { _, m, args ->
        when (m.name) {
            "isSignedIn" -> signedIn
            "signIn" -> { signInRequests++; null }
            "attachListener" -> { listener = args[1] as Authentication.AuthenticationListener; null }
            else -> null
        }
    } as Authentication

    private val messenger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EngineMessenger::class.java)) { _, _, _ -> null } as EngineMessenger

    @Test
    fun signedOutRequestSignsInFirstThenReplays() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val service = GameServicesStandIn()
        val gameCenter = GameCenterImpl(activity, activity.lifecycleScope, messenger, authentication, service)
        gameCenter.onCreate(activity, null)
        GameServicesStandIn.events.clear()

        gameCenter.openLeaderboard(0)
        gameCenter.openAchievements()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, signInRequests)
        assertEquals(emptyList<String>(), GameServicesStandIn.events)

        signedIn = true
        listener!!.onSignedIn(AccountInfo("local-test-account", "test"))
        gameCenter.unlockAchievement(1)
        gameCenter.incrementAchievement(0, 3, 0.5f)
        gameCenter.submitGameScore(0, 1200L)
        gameCenter.unlockAchievement(7)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf(
                "show achievements", "show leaderboard felis_leaderboard_0", "unlock felis_achievement_1",
                "increment felis_achievement_0 3", "score felis_leaderboard_0 1200",
            ),
            GameServicesStandIn.events,
        )
    }
}
