package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One ad slot of a bid request.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Impression(
    @Json(name = "id") val id: String? = null,
    @Json(name = "banner") val banner: Banner? = null,
    @Json(name = "video") val video: Video? = null,
    @Json(name = "tagid") val tagId: String? = null,
    @Json(name = "instl") val isInterstitial: Int? = null,
    @Json(name = "bidfloor") val bidFloor: Double? = null,
    @Json(name = "ext") val extensionMap: Map<String, Any>? = null,
) {
    companion object {
        /** One map with the entries of both; where both hold a key, the second map's value wins. */
        @JvmStatic
        fun mergeMaps(first: Map<*, *>, second: Map<*, *>): Map<Any?, Any?> = first + second
    }
}
