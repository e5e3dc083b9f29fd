package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase

/**
 * Result of a receipt verification, stored as JSON in column `vD`.
 */
data class PurchaseVerificationDataImpl(
    override val isValid: Boolean,
    override val purchasePrice: PurchasePriceImpl? = null,
    override val subscriptionData: Long? = null,
) : Purchase.PurchaseVerificationData
