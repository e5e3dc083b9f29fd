/*
 * Declares game-service operations (sign-in, scores, leaderboards, achievements) for a component
 * loaded with an Activity, where failed sign-in reaches callers only through
 * SignInListener.onFail.
 */
package app.gameservices

import android.app.Activity
import component.Component

interface GameServices : Component<Activity> {
    fun isAvailable(): Boolean
    fun signIn(listener: SignInListener)
    fun submitScore(score: Long, leaderboardId: String)
    fun showLeaderboard(leaderboardId: String, listener: SignInListener)
    fun reportStatus(state: Int, id: String?)
    fun unlockAchievement(id: String)
    fun incrementAchievement(id: String, step: Int)

    interface SignInListener {
        fun onFail()
    }
}
