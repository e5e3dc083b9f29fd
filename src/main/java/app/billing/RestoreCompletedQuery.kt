package app.billing

/**
 * Defaults to false when the flag has never been stored.
 */
suspend fun BillingPreferencesImpl.paidUserRestoreCompleted(): Boolean =
    sharedPreferences.get().getBoolean("BillingPreferences.paidUserRestoreCompleted", false)
