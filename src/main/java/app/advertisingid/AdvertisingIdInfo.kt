/*
 * Carries one retrieved advertising ID, possibly null, and its limit-ad-tracking flag.
 */
package app.advertisingid

data class AdvertisingIdInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean,
)
