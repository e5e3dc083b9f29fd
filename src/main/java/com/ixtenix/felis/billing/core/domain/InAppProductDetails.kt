package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct

/**
 * Store details of one in-app product: prices as shown and as numbers, currency and title.
 */
data class InAppProductDetails(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    val formattedPrice: String,
    val price: Double?,
    val formattedOfferPrice: String?,
    val offerPrice: Double?,
    val currencyCode: String?,
    val title: String?,
) : InAppProduct
