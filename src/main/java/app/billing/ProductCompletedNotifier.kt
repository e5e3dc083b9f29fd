package app.billing

import app.billing2.PurchaseImpl
import app.purchase.PurchaseResult
import com.ixtenix.felis.billing.api.InAppProduct

class ProductCompletedNotifier(
    val owner: PurchaseNotifier,
    val product: InAppProduct,
    val listener: PurchaseImpl,
) : Runnable {
    override fun run() {
        // Sends Completed to a copy of the listeners taken under their lock, so the set may change
        // during callbacks.
        synchronized(owner.purchaseResultListeners) {
            ArrayList(owner.purchaseResultListeners)
        }.forEach {
            it.onPurchaseResult(PurchaseResult.Completed(product, null))
        }
    }
}
