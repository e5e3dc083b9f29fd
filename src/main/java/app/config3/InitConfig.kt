/*
 * Setup values: publisherProvidedId, sessionId and appLanguage have no defaults; clientKey,
 * listener and privacyUrl default to null, and testMode and limitAdTracking to false.
 */
package app.config3

import app.settings.AdvertisingIdImplementation

class InitConfig(
    val publisherProvidedId: String,
    val clientKey: String? = null,
    val sessionId: String?,
    val appLanguage: String,
    val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
    // Accepted but not stored
    analyticsEnabledByDefault: Boolean,
    val testMode: Boolean = false,
    val limitAdTracking: Boolean = false,
    val listener: ResultCallback? = null,
    val privacyUrl: String? = null,
)
