package zenvario

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

/**
 * The anti-addiction service as its callers ask it: the spend check before a purchase (whether a
 * purchase at this price is blocked or needs the purchase dialog, and showing that dialog), and the
 * starting flow's checks (verify the user, the device's local time for minors, whether playing is
 * allowed now, the dialogs for a blocked player and for minors).
 */
interface ZenvaRio {
    suspend fun isZenvaRioBlocked(price: Double): Boolean

    suspend fun needsPurchaseDialog(price: Double): Boolean

    fun showPurchaseDialog(activity: FragmentActivity, isCriticalFailure: Boolean, iapId: String)

    suspend fun verifyUser(activity: FragmentActivity)

    fun isAdult(): Boolean

    suspend fun checkDeviceLocalTime(activity: FragmentActivity)

    /** The player's play status as it changes; null when it is never limited. */
    fun getPlayStatus(): Flow<PlayStatus>?

    fun showBlockedDialog(activity: FragmentActivity)

    /** Returns once the player has confirmed the dialog. */
    suspend fun showPlayableDialog(activity: FragmentActivity)

    enum class PlayStatus { ALLOWED, BLOCKED }
}
