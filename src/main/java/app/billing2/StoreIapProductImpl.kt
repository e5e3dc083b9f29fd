package app.billing2

import billing2.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

/**
 * Both price and currencyId may be null; the price getter passes that null through, the text getters give an empty string.
 */
data class StoreIapProductImpl(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    val formattedPrice: String,
    val price: Double?,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,

    override val purchase: Purchase?
) : ProductDetails {

    /**
     * Returns null when the store gave no numeric price.
     */
    override val priceAmount: Double?
        get() = price

    override val priceCurrency: String
        get() = currencyId.orEmpty()

    override val title: String
        get() = formattedIntroductoryPrice.orEmpty()

    override val originalPrice: Double?
        get() = introductoryPrice

    override val token: String
        get() = formattedPrice
}
