package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * The receipt sent to POST /rest/receipts/v2/users (VerificationRepositoryImpl); the fields in
 * the order that caller passes them.
 */
@JsonClass(generateAdapter = true)
data class VerificationBody(
    val appId: String,
    val isPromotional: Boolean,
    val timestamp: Long,
    val token: String,
    val productId: String,
    val productType: VerificationProductType,
    val purchaseTime: String?,
    val price: String?,
    val currency: String?,
    val currencyCode: String?,
    val signature: String?,
    val orderId: String?,
    val restoredFromHistory: Boolean,
)
