package app.billing

import app.billing2.PurchaseImpl
import billing2.PurchaseFlow
import com.ixtenix.felis.billing.api.InAppProduct

/**
 * Tells the purchase listeners that a subscription or non-consumable purchase expired
 * (PurchaseProcessor); the engine hears it as a refund.
 */
class PurchaseExpiredRunnable(
    val owner: PurchaseNotifier2,
    val product: InAppProduct,
    val purchase: PurchaseImpl,
) : Runnable {
    override fun run() {
        synchronized(owner.purchaseListeners) {
            ArrayList(owner.purchaseListeners)
        }.forEach {
            it.onPurchaseResult(PurchaseFlow.Cancelled(product))
        }
    }
}
