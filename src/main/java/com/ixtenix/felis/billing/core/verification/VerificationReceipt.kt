/*
 * Holds a receipt's currency and price, and either may be absent or null in JSON.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationReceipt(
    @Json(name = "currency") val currency: String?,
    @Json(name = "price") val price: Double?
)
