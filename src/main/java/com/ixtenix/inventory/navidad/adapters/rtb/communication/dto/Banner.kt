/*
 * The Moshi names map the Kotlin fields to the short keys format, w, h, api and pos. The inline
 * field keeps its own name.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Banner object of an impression, built by RtbRequestBuilder.
 */
@Keep
data class Banner(
    @Json(name = "format") val formats: List<BannerFormat>,
    @Json(name = "w") val width: Int,
    @Json(name = "h") val height: Int,
    @Json(name = "api") val apis: IntArray,
    @Json(name = "pos") val position: Int?,
    val inline: Boolean,
)

/**
 * One allowed banner size, written under w and h.
 */
@Keep
data class BannerFormat(@Json(name = "w") val width: Int, @Json(name = "h") val height: Int)
