package app.billing.dao

/**
 * Verification state of a stored purchase. Stored as its ordinal (column `vS`).
 */
enum class VerificationState {
    Unverified,
    Verified,
    ConsumerNotified,
}
