/*
 * When run, reports the product as Consumed, with listener attached, to each listener registered
 * on owner, working on a copy taken under the list's lock.
 */
package app.billing

import app.billing2.PurchaseImpl
import billing2.PurchaseFlow
import com.ixtenix.felis.billing.api.InAppProduct

class ProductCompletedNotifier(
    val owner: PurchaseNotifier2,
    val product: InAppProduct,
    val listener: PurchaseImpl,
) : Runnable {
    override fun run() {
        synchronized(owner.purchaseListeners) {
            ArrayList(owner.purchaseListeners)
        }.forEach {
            it.onPurchaseResult(PurchaseFlow.Consumed(product, listener))
        }
    }
}
