package app.gamecenter

import app.gameservices.GameServices
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * Told when the games service could not open its achievements or leaderboard window because the
 * player is not signed in: asks the player to sign in.
 */
internal class GameCenterWindowListener(
    private val gameCenter: GameCenterImpl
) : GameServices.SignInListener {

    override fun onFail() {
        FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "games services window failed")
        gameCenter.authentication.signIn(gameCenter.activity)
    }
}
