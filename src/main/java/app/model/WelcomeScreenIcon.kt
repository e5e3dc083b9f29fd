/*
 * Holds a welcome screen icon's app ids, action, click, impression and icon URLs.
 */
package app.model

data class WelcomeScreenIcon(
        val appId: String,
        val advertisedAppIdPrefix: String?,
        val actionUrl: String,
        val clickUrl: String,
        val impressionUrl: String,
        val iconUrl: String
)
