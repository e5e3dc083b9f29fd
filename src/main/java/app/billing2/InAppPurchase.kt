/*
 * Immutable record of one store purchase; the promotional, custom, restored-from-history and
 * payment-type fields default to false or null.
 */
package app.billing2

import com.ixtenix.felis.billing.api.Purchase

data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: Purchase.State,
    val isPromotional: Boolean = false,
    val custom: String? = null,
    val restoredFromHistory: Boolean = false,
    val paymentType: String? = null,
)
