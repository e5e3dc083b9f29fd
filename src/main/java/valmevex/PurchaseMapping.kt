/*
 * Builds the Purchase record to store for an InAppPurchase reported by the store, merging it with
 * any record already saved for it.
 */
package valmevex

import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase.State
import com.ixtenix.felis.billing.core.database.Purchase

internal object PurchaseMapping {
fun toPurchase(
    purchase: InAppPurchase,
    connectionId: String?,
    oldPurchase: Purchase?,
): Purchase {
    val existingPurchase = oldPurchase
    // A saved status other than BuyPending is kept, so a later store report cannot move it back;
    // otherwise Pending gives BuyPending and anything else BuyCompleted.
    val status = when {
        existingPurchase != null && existingPurchase.status != PurchaseStatus.BuyPending -> existingPurchase.status
        purchase.state == State.Pending -> PurchaseStatus.BuyPending
        else -> PurchaseStatus.BuyCompleted
    }

    // The id is 0 for new records; orderId, verificationState and verificationData come from the
    // saved record when present, otherwise connectionId, Unverified and null.
    return Purchase(
        id = existingPurchase?.id ?: 0L,
        productId = purchase.productId,
        transactionId = purchase.transactionId,
        token = purchase.token,
        orderId = existingPurchase?.orderId ?: connectionId,
        status = status,
        promotional = purchase.isPromotional,
        custom = purchase.custom,
        paymentType = purchase.paymentType,
        verificationState = existingPurchase?.verificationState ?: VerificationState.Unverified,
        verificationData = existingPurchase?.verificationData,
    )
}
}
