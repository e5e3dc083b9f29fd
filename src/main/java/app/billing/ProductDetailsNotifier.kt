/*
 * When run, reports a Pending result carrying details to each purchase listener of owner,
 * iterating a copy taken under the list's lock so callbacks run unlocked.
 */
package app.billing

import app.billing2.PurchaseImpl
import billing2.PurchaseFlow
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class ProductDetailsNotifier(
    val owner: PurchaseNotifier2,
    val details: InAppProductDetails,
    val listener: PurchaseImpl,
    acknowledged: Boolean,
) : Runnable {
    override fun run() {
        synchronized(owner.purchaseListeners) {
            ArrayList(owner.purchaseListeners)
        }.forEach {
            it.onPurchaseResult(PurchaseFlow.Pending(details))
        }
    }
}
