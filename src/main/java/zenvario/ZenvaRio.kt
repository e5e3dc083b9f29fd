package zenvario

import androidx.fragment.app.FragmentActivity

/**
 * The anti-addiction spend check as the billing binding asks it before a purchase: whether a
 * purchase at this price is blocked or needs the purchase dialog, and showing that dialog.
 */
interface ZenvaRio {
    suspend fun isZenvaRioBlocked(price: Double): Boolean

    suspend fun needsPurchaseDialog(price: Double): Boolean

    fun showPurchaseDialog(activity: FragmentActivity, isCriticalFailure: Boolean, iapId: String)
}
