/*
 * Combines an in-app product with its China pricing info into billing details priced in CNY.
 */
package billing

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.china.repository.ChinaProductInfo
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import java.util.UUID

internal data class ChinaProductDetails(
    val product: InAppProduct,
    val productInfo: ChinaProductInfo,
) {
    val details: InAppProductDetails =
        productInfo.run {
            // The display price is price with a ¥ prefix, and the numeric price is price converted
            // to Double. The two null arguments are passed through as they stand.
            InAppProductDetails(product.id, product.type, "¥$price", price.toDouble(), null, null, "CNY", productName)
        }
    val productName = productInfo.run { dashboardId }
    /**
     * This is not a constructor property, so it is excluded from equals. Each construction,
     * including copy(), draws a new id.
     */
    val transactionId: String = UUID.randomUUID().toString()
    val amount = productInfo.run { price.toInt() }
    val description = productInfo.run { productName }
}
