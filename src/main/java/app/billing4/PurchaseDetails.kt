package app.billing4

import app.billing2.InAppPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * A purchase sent to receipt verification: the product details, the purchase, the order id and
 * the verification status; token, signature, purchase time and store data may be absent.
 */
class PurchaseDetails(
    val details: InAppProductDetails,
    val priceInfo: InAppPurchase,
    val orderId: String?,
    val status: String,
    val token: String?,
    val signature: String?,
    val purchaseTime: String?,
    val productType: String?,
)
