/*
 * Holds ad settings; sessionId and privacyUrl are nullable but required, while the advertising id
 * defaults to AUTO and the listener to null.
 */
package app.settings

class AdsConfig(
        val publisherProvidedId: String,
        val sessionId: String?,
        val privacyUrl: String?,
        val appLanguage: String,
        val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
        val debugMode: Boolean,
        val testMode: Boolean = false,
        val analyticsEnabled: Boolean = false,
        val listener: ConfigListener? = null
)
