package gameservices

import android.app.Activity
import app.gameservices.GameServices
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the channel's games services (achievements and leaderboards): no UI and no
 * server. It keeps what it is given in [events] ("unlock id", "increment id steps",
 * "status id steps", "score id value", "show achievements", "show leaderboard id") so a test or the
 * start command can read it.
 */
class GameServicesStandIn : GameServices {
    companion object {
        val events: MutableList<String> = CopyOnWriteArrayList()
    }

    private var activity: Activity? = null

    override fun load(arg: Activity) {
        activity = arg
    }

    override fun isAvailable(): Boolean = activity != null

    override fun signIn(listener: GameServices.SignInListener) {
        events += "show achievements"
    }

    override fun submitScore(score: Long, leaderboardId: String) {
        events += "score $leaderboardId $score"
    }

    override fun showLeaderboard(leaderboardId: String, listener: GameServices.SignInListener) {
        events += "show leaderboard $leaderboardId"
    }

    override fun reportStatus(state: Int, id: String?) {
        events += "status $id $state"
    }

    override fun unlockAchievement(id: String) {
        events += "unlock $id"
    }

    override fun incrementAchievement(id: String, step: Int) {
        events += "increment $id $step"
    }
}
