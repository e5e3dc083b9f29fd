/*
 * Wraps another GameServices and forwards each operation only while AuthenticationProvider reports
 * a signed-in user. When the user is not signed in, signIn and showLeaderboard call
 * listener.onFail and the other operations do nothing. isAvailable and load always pass straight
 * through, so the delegate is loaded whatever the sign-in state.
 */
package app.gameservices

import android.app.Activity
import com.ixtenix.felis.authentication.AuthenticationProvider

class GameServicesAuth(
    private val delegate: GameServices
) : GameServices {
    /**
     * isSignedIn is asked on every call rather than stored, so a later sign-out blocks the next
     * forwarded call.
     */
    private val authentication = AuthenticationProvider

    override fun isAvailable(): Boolean = delegate.isAvailable()

    override fun signIn(listener: GameServices.SignInListener) {
        if (authentication.isSignedIn()) {
            delegate.signIn(listener)
        } else {
            // onFail runs directly on the caller's thread, before signIn returns.
            listener.onFail()
        }
    }

    override fun submitScore(score: Long, leaderboardId: String) {
        if (authentication.isSignedIn()) {
            delegate.submitScore(score, leaderboardId)
        }
    }

    override fun showLeaderboard(leaderboardId: String, listener: GameServices.SignInListener) {
        if (authentication.isSignedIn()) {
            delegate.showLeaderboard(leaderboardId, listener)
        } else {
            listener.onFail()
        }
    }

    override fun reportStatus(state: Int, id: String?) {
        if (authentication.isSignedIn()) {
            delegate.reportStatus(state, id)
        }
    }

    override fun unlockAchievement(id: String) {
        if (authentication.isSignedIn()) {
            delegate.unlockAchievement(id)
        }
    }

    override fun incrementAchievement(id: String, step: Int) {
        if (authentication.isSignedIn()) {
            delegate.incrementAchievement(id, step)
        }
    }

    override fun load(arg: Activity) {
        delegate.load(arg)
    }
}
