package app.gamecenter

import app.authentication.AccountInfo
import app.authentication.AuthException
import com.ixtenix.felis.authentication.Authentication

/**
 * Replays what the engine asked for while signed out (achievements, a leaderboard by index or by
 * id) once the player has signed in; a failed sign-in drops the requests.
 */
internal class AuthenticationListener(
    private val gameCenter: GameCenterImpl
) : Authentication.AuthenticationListener {

    override fun onSignedIn(account: AccountInfo) {
        with(gameCenter) {
            if (pendingSignIn) {
                pendingSignIn = false
                openAchievements()
            }
            if (pendingLeaderboardIndex >= 0) {
                val index = pendingLeaderboardIndex
                pendingLeaderboardIndex = -1
                openLeaderboard(index)
            }
            if (pendingLeaderboardId.isNotEmpty()) {
                val id = pendingLeaderboardId
                pendingLeaderboardId = ""
                openLeaderboard(id)
            }
        }
    }

    override fun onSignInFailed(exception: AuthException) {
        with(gameCenter) {
            pendingSignIn = false
            pendingLeaderboardIndex = -1
            pendingLeaderboardId = ""
        }
    }
}
