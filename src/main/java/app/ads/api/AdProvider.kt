/*
 * Describes an ad source by placement, name and type; create builds its loader or returns null.
 */
package app.ads.api

import app.ads.AdType

interface AdProvider {
    val isEnabled: Boolean
    val placement: String
    val name: String
    val adType: AdType

    fun create(
        placements: Map<String, String>,
        constraints: Map<String, Any?>?,
        hasOutOfContextConsent: Boolean
    ): AdLoaderFactory?
}
