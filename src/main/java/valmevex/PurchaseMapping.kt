package valmevex

import app.billing.dao.PurchaseStatus
import app.billing.dao.VerificationState
import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase.State
import com.ixtenix.felis.billing.core.database.Purchase

internal fun InAppPurchase.mapToPurchase(
    orderId: String,
    existingPurchase: Purchase? = null
): Purchase {
    val status = when {
        // A stored non-pending status always wins, so only a pending record can move to completed.
        existingPurchase != null && existingPurchase.status != PurchaseStatus.BuyPending -> existingPurchase.status
        state == State.Pending -> PurchaseStatus.BuyPending
        else -> PurchaseStatus.BuyCompleted
    }

    return Purchase(
        id = existingPurchase?.id ?: 0L,
        productId = productId,
        transactionId = transactionId,
        token = token,
        orderId = existingPurchase?.orderId ?: orderId,
        status = status,
        promotional = isPromotional,
        custom = custom,
        paymentType = paymentType,
        verificationState = existingPurchase?.verificationState ?: VerificationState.Unverified,
        verificationData = existingPurchase?.verificationData,
    )
}
