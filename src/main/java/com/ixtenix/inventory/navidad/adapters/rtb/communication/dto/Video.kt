package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep

/**
 * Video object of an impression, built by RtbRequestBuilder.
 */
@Keep
data class Video(
    val mimeTypes: List<String>,
    val protocols: List<Int>,
    val width: Int,
    val height: Int,
    val apis: IntArray,
    val placement: Int?,
    val skippable: Int?,
)
