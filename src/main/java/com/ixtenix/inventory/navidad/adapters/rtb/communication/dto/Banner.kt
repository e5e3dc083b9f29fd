package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep

/**
 * Banner object of an impression, built by RtbRequestBuilder.
 */
@Keep
data class Banner(
    val formats: List<BannerFormat>,
    val width: Int,
    val height: Int,
    val apis: IntArray,
    val position: Int?,
    val inline: Boolean,
)

@Keep
data class BannerFormat(val width: Int, val height: Int)
