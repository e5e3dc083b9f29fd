package zenvario

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

/**
 * The anti-addiction service when none is installed: there is no user data to send, no purchase
 * is blocked or needs the purchase dialog, the player counts as an adult whose playing is never
 * limited, and so no dialog is shown.
 */
object DefaultZenvaRio : ZenvaRio2, ZenvaRio {
    override suspend fun getZenvaRioUserData(): ZenvaRioUserData? = null

    override suspend fun isZenvaRioBlocked(price: Double): Boolean = false

    override suspend fun needsPurchaseDialog(price: Double): Boolean = false

    override fun showPurchaseDialog(activity: FragmentActivity, isCriticalFailure: Boolean, iapId: String) {}

    override suspend fun verifyUser(activity: FragmentActivity) {}

    override fun isAdult(): Boolean = true

    override suspend fun checkDeviceLocalTime(activity: FragmentActivity) {}

    override fun getPlayStatus(): Flow<ZenvaRio.PlayStatus>? = null

    override fun showBlockedDialog(activity: FragmentActivity) {}

    override suspend fun showPlayableDialog(activity: FragmentActivity) {}
}
