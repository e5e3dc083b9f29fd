package billing2

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

/**
 * Store product together with its price and purchase details.
 */
interface ProductDetails : InAppProduct {
    val title: String
    /**
     * Both prices may be null, while priceCurrency is always set.
     */
    val originalPrice: Double?
    val priceCurrency: String
    val priceAmount: Double?

    val token: String
    val purchase: Purchase?
}
