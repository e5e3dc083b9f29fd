package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Spending totals and, for subscriptions, the expiration date reported by receipt verification.
 */
@JsonClass(generateAdapter = true)
data class VerificationPurchaseInfo(
    @Json(name = "mSIRA") val moneySpentInRequestedApp: Double,
    @Json(name = "mSIAAs") val moneySpentInAllApps: Double,
    @Json(name = "sED") val subscriptionExpirationDate: Long? = null,
)
