package app.billing

import app.billing2.PurchaseImpl
import app.purchase.PurchaseResult
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class ProductDetailsNotifier(
    val owner: PurchaseNotifier,
    val details: InAppProductDetails,
    val listener: PurchaseImpl,
    acknowledged: Boolean,
) : Runnable {
    override fun run() {
        // Sends Details to a copy of the listeners taken under their lock, so the set may change
        // during callbacks.
        synchronized(owner.purchaseResultListeners) {
            ArrayList(owner.purchaseResultListeners)
        }.forEach {
            it.onPurchaseResult(PurchaseResult.Details(details, null))
        }
    }
}
