/*
 * Value type for a purchase price: a numeric amount with its currency string.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase

data class PurchasePriceImpl(
    override val amount: Double,
    override val currency: String,
) : Purchase.PurchasePrice
