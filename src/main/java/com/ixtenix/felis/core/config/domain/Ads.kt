/*
 * Ads config: an optional tracking id plus required interstitial, rewarded and splash parts.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ads(
    val adQualityTrackingId : String?,
    val interstitial : Interstitial,
    val rewarded : Rewarded,
    val splash: Splash
)
