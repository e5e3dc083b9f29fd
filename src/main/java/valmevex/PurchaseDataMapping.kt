package valmevex

import app.billing.dao.PurchaseStatus
import app.billing2.PurchaseImpl
import app.billing2.StoreIapProductImpl
import com.ixtenix.felis.billing.api.Purchase.State
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

private fun Purchase.toPurchaseData(): PurchaseImpl {
    // Only BuyPending maps to Pending; every other status counts as Purchased.
    val state = if(status == PurchaseStatus.BuyPending) {
        State.Pending
    } else {
        State.Purchased
    }
    // Any status other than BuyPending or BuyCompleted is reported as acknowledged.
    val terminal = !(status == PurchaseStatus.BuyPending || status == PurchaseStatus.BuyCompleted)

    // Without a transaction id, product id and token are joined, e.g. "coins" + "abc" gives
    // "coinsabc".
    val transactionId = transactionId ?: (productId + token)

    return PurchaseImpl(
        state = state,
        receipt = verificationData,
        acknowledged = terminal,
        promotional = promotional,
        transactionId = transactionId,
        paymentType = paymentType
    )
}

internal fun InAppProductDetails.toProductDetails(purchase: Purchase?): StoreIapProductImpl {
    // A null purchase leaves purchaseData null.
    val purchaseData = purchase?.toPurchaseData()

    return StoreIapProductImpl(
        id = productId,
        type = productType,
        priceString = priceString,
        priceMicros = priceMicros,
        introPriceString = introductoryPriceString,
        introMicros = introductoryPriceMicros,
        currencyISO = currencyIso,
        purchaseData = purchaseData
    )
}
