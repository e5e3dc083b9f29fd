/*
 * Holds one bidder's settings as a value in the payload's bidder map; every property is optional
 * and defaults to null, and each maps to a short JSON key.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(
    generateAdapter = true
)
public data class RtbBidderPayload(
    @Json(name = "n")
    public val networkId: String? = null,
    @Json(name = "")
    public var rendererIds: List<String>? = null,
    @Json(name = "iRC")
    public val interstitialRenderingControlMap: Map<String, Any?>? = null,
)
