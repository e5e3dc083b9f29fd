/*
 * Reads the paid-user restore flag, which is false until it has been stored.
 */
package app.billing

internal suspend fun BillingPreferencesImpl.paidUserRestoreCompleted(): Boolean =
    prefs.get().getBoolean("BillingPreferences.paidUserRestoreCompleted", false)
