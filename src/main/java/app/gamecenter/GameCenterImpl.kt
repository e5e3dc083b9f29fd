/*
 * Bridges engine game-center calls to an optional games service, turning integer indexes into
 * service ids read from two string-array resources. Each reporting or display call runs inside the
 * lifecycle coroutine scope, and no service call happens when the service is null or the index has
 * no mapping. Opening achievements or a leaderboard first checks sign-in. When signed out, it
 * stores the request in a pending field and starts sign-in through the authentication listener
 * that init attaches with this instance.
 */
package app.gamecenter

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.engine.EngineMessenger
import app.gameservices.GameServices
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.mytalkingtomfriends2.aligames.R
import kotlinx.coroutines.launch

class GameCenterImpl(
    internal val activity: FragmentActivity,
    private val scope: LifecycleCoroutineScope,
    private val config: EngineMessenger,
    internal val authentication: Authentication,
    private val gameCenterService: GameServices?
) : GameCenterBinding {

    /**
     * These fields are internal, so the listeners built with this instance can read them. Nothing
     * in this class resets them.
     */
    internal var pendingSignIn: Boolean = false
    /**
     * Starts at -1. openLeaderboard(index) sets it only when signed out, even when that index has
     * no mapping.
     */
    internal var pendingLeaderboardIndex: Int = -1
    internal var pendingLeaderboardId: String = ""

    /**
     * Property initializers run in declaration order before init, so both maps are filled before
     * the authentication listener is attached.
     */
    private val achievementIds: SparseArray<String> = loadIds(R.array.achievements)
    private val leaderboardIds: SparseArray<String> = loadIds(R.array.leaderboard)

    private val windowListener: GameServices.SignInListener = GameCenterWindowListener(this)

    // Each resource entry is "<index> <id>"
    private fun loadIds(arrayId: Int): SparseArray<String> {
        val array = SparseArray<String>()
        for (entry in activity.resources.getStringArray(arrayId)) {
            // An entry "3 abc" splits into "3" and "abc" and is stored under key 3. A non-numeric
            // first token throws NumberFormatException, and an entry without a space throws an
            // index exception. A repeated index keeps the later entry.
            val arr = entry.split(" ")
            array.put(arr[0].toInt(), arr[1])
        }
        return array
    }

    init {
        authentication.attachListener(activity, AuthenticationListener(this))
    }

    /**
     * The games service is loaded with the activity before the engine's first call.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        gameCenterService?.load(activity)
    }

    override fun incrementAchievement(index: Int, steps: Int, percentage: Float) {
        scope.launch {
            // SparseArray returns null for an unmapped index, so let skips both the breadcrumb and
            // the service call.
            achievementIds[index]?.let {
                FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "incrementAchievement")
                gameCenterService?.incrementAchievement(it, steps)
            }
        }
    }

    override fun incrementAchievement(achievementId: String, steps: Int) {
        scope.launch {
            FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "incrementAchievement")
            gameCenterService?.incrementAchievement(achievementId, steps)
        }
    }

    override fun isAvailable(): Boolean {
        // A missing service reports false rather than failing.
        return gameCenterService?.isAvailable() ?: false
    }

    override fun openAchievements() {
        scope.launch {
            if (authentication.isSignedIn()) {
                FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "openAchievements")
                // When signed in, this passes windowListener, which wraps this instance, to the
                // service's signIn.
                gameCenterService?.signIn(windowListener)
            } else {
                pendingSignIn = true
                authentication.signIn(activity)
            }
        }
    }

    override fun openLeaderboard(index: Int) {
        scope.launch {
            if (authentication.isSignedIn()) {
                // When signed in, an unmapped index does nothing. The index is only checked
                // against the map on this branch.
                leaderboardIds[index]?.let {
                    FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "openLeaderboard")
                    gameCenterService?.showLeaderboard(it, windowListener)
                }
            } else {
                pendingLeaderboardIndex = index
                authentication.signIn(activity)
            }
        }
    }

    override fun openLeaderboard(gameId: String) {
        scope.launch {
            if (authentication.isSignedIn()) {
                FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "openLeaderboard")
                gameCenterService?.showLeaderboard(gameId, windowListener)
            } else {
                // The id is stored as given, without any lookup, and a later call replaces it.
                pendingLeaderboardId = gameId
                authentication.signIn(activity)
            }
        }
    }

    override fun setAchievementSteps(index: Int, steps: Int, percentage: Float) {
        scope.launch {
            achievementIds[index]?.let {
                FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "setAchievementSteps")
                // The service takes the step count first and the id second. This is the reverse of
                // the argument order used by incrementAchievement.
                gameCenterService?.reportStatus(steps, it)
            }
        }
    }

    override fun submitGameScore(index: Int, score: Long) {
        scope.launch {
            leaderboardIds[index]?.let {
                FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "submitGameScore")
                // The score goes first and the mapped leaderboard id second.
                gameCenterService?.submitScore(score, it)
            }
        }
    }

    override fun submitGameScore(gameId: String, score: Long) {
        scope.launch {
            FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "submitGameScore")
            gameCenterService?.submitScore(score, gameId)
        }
    }

    override fun unlockAchievement(index: Int) {
        scope.launch {
            achievementIds[index]?.let {
                FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "unlockAchievement")
                gameCenterService?.unlockAchievement(it)
            }
        }
    }

    override fun unlockAchievement(achievementId: String) {
        scope.launch {
            FelisErrorReporting.reportBreadcrumb("FelisGameCenterBinding", "unlockAchievement")
            gameCenterService?.unlockAchievement(achievementId)
        }
    }
}
