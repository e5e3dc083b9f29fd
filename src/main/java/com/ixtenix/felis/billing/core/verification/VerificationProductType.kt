package com.ixtenix.felis.billing.core.verification

/**
 * How the backend verifies a receipt: consumables and non-consumables are one-time purchases.
 */
enum class VerificationProductType {
    ONE_TIME_PURCHASE,
    SUBSCRIPTION,
}
