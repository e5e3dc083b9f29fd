package app.billing

import app.billing2.PurchaseImpl
import billing2.PurchaseFlow
import com.ixtenix.felis.billing.api.InAppProduct

/**
 * Tells the purchase listeners that the store confirmed a purchase (PurchaseProcessor, after
 * consumption).
 */
class PurchaseConfirmedRunnable(
    val owner: PurchaseNotifier2,
    val product: InAppProduct,
    val purchase: PurchaseImpl,
) : Runnable {
    override fun run() {
        synchronized(owner.purchaseListeners) {
            ArrayList(owner.purchaseListeners)
        }.forEach {
            it.onPurchaseResult(PurchaseFlow.Acknowledged(product))
        }
    }
}
