/*
 * Converts stored Purchase records into PurchaseImpl values and joins them with store product
 * details into StoreIapProductImpl.
 */
package valmevex

import app.billing.dao.PurchaseStatus
import app.billing2.PurchaseImpl
import app.billing2.StoreIapProductImpl
import com.ixtenix.felis.billing.api.Purchase.State
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

internal object PurchaseDataMapping {
@JvmStatic
fun toPurchaseData(purchase: Purchase): PurchaseImpl = with(purchase) {
    val state = if(status == PurchaseStatus.BuyPending) {
        State.Pending
    } else {
        State.Purchased
    }
    // isConfirmed is false while the status is BuyPending or BuyCompleted and true for every other
    // status.
    val terminal = !(status == PurchaseStatus.BuyPending || status == PurchaseStatus.BuyCompleted)

    // With no transactionId, productId and token are concatenated, e.g. "gems" and "abc" give
    // "gemsabc".
    val transactionId = transactionId ?: (productId + token)

    PurchaseImpl(
        state = state,
        verificationData = verificationData,
        isConfirmed = terminal,
        isPromotional = promotional,
        transactionId = transactionId,
        paymentType = paymentType
    )
}

@JvmStatic
fun toProductDetails(details: InAppProductDetails, purchase: Purchase?): StoreIapProductImpl = with(details) {
    // A null purchase gives a product whose purchase is null; otherwise the record goes through
    // toPurchaseData.
    val purchaseData = purchase?.let { toPurchaseData(it) }

    StoreIapProductImpl(
        id = id,
        type = type,
        formattedPrice = formattedPrice,
        price = price,
        formattedIntroductoryPrice = formattedOfferPrice,
        introductoryPrice = offerPrice,
        currencyId = currencyCode,
        purchase = purchaseData
    )
}
}
