package app.billing

import app.billing2.PurchaseImpl
import app.purchase.PurchaseResult
import com.ixtenix.felis.billing.api.InAppProduct

class ProductPurchasedNotifier(
    val owner: PurchaseNotifier,
    val product: InAppProduct,
    val listener: PurchaseImpl,
    acknowledged: Boolean,
) : Runnable {
    override fun run() {
        // Sends Purchased to a copy of the listeners taken under their lock, so the set may change
        // during callbacks.
        synchronized(owner.purchaseResultListeners) {
            ArrayList(owner.purchaseResultListeners)
        }.forEach {
            it.onPurchaseResult(PurchaseResult.Purchased(product, null))
        }
    }
}
