/*
 * Carries an app update banner's optional title, action and URL.
 */
package app.model

data class AppUpdateBanner(val title: String?,
                           val action: String?,
                           val url: String?)
