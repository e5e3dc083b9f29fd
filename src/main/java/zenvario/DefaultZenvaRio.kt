package zenvario

import androidx.fragment.app.FragmentActivity

/**
 * The anti-addiction service when none is installed: there is no user data to send, no purchase
 * is blocked or needs the purchase dialog, and so no dialog is shown.
 */
object DefaultZenvaRio : ZenvaRio2, ZenvaRio {
    override suspend fun getZenvaRioUserData(): ZenvaRioUserData? = null

    override suspend fun isZenvaRioBlocked(price: Double): Boolean = false

    override suspend fun needsPurchaseDialog(price: Double): Boolean = false

    override fun showPurchaseDialog(activity: FragmentActivity, isCriticalFailure: Boolean, iapId: String) {}
}
