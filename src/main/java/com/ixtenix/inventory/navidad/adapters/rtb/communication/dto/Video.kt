package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Video object of an impression, built by RtbRequestBuilder.
 */
@Keep
data class Video(
    @Json(name = "mimes") val mimeTypes: List<String>,
    @Json(name = "protocols") val protocols: List<Int>,
    @Json(name = "w") val width: Int,
    @Json(name = "h") val height: Int,
    @Json(name = "api") val apis: IntArray,
    @Json(name = "placement") val placement: Int?,
    @Json(name = "skip") val skippable: Int?,
)
