package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * The "rVD" object of a verification response: the receipt and the purchase info. The code gives
 * no JSON names for these two fields, so VerificationDataJsonAdapter leaves them unread (null).
 */
@JsonClass(generateAdapter = true)
data class VerificationData(
    val receipt: VerificationReceipt? = null,
    val purchaseInfo: VerificationPurchaseInfo? = null,
)
