/*
 * Pairs a product's store details with the InAppPurchase made for it.
 */
package app.billing2

import com.ixtenix.felis.billing.core.domain.InAppProductDetails

data class PurchaseHistoryRecord(
    val product: InAppProductDetails,
    val purchase: InAppPurchase
)
