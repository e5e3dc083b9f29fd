package app.billing4

import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * Every field is required, and purchase time and product type are kept as strings.
 */
class PurchaseDetails(
    val details: InAppProductDetails,
    val priceInfo: InAppPurchase,
    val token: String,
    val orderId: String,
    val signature: String,
    val purchaseTime: String,
    val productType: String,
)
