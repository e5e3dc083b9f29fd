/*
 * Builds an InAppPurchase from a stored Purchase record, copying its fields one to one.
 */
package valmevex

import app.billing.dao.PurchaseStatus
import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase.State
import com.ixtenix.felis.billing.core.database.Purchase

/**
 * restored is passed through as restoredFromHistory.
 */
internal object InAppPurchaseMapping {
fun toInAppPurchase(purchase: Purchase, restored: Boolean = false) = with(purchase) {
    InAppPurchase(
        productId = productId,
        transactionId = transactionId,
        token = token,
        state = when (status) {
            // Only BuyPending maps to Pending; every other status maps to Purchased.
            PurchaseStatus.BuyPending -> State.Pending
            else -> State.Purchased
        },
        isPromotional = promotional,
        custom = custom,
        restoredFromHistory = restored,
        paymentType = paymentType,
    )
}
}
