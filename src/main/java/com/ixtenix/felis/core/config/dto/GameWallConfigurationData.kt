/*
 * Holds game wall settings decoded from JSON: a required enabled flag, optional flags, reward
 * amounts and intervals, and optional lists of offers, connected apps and layouts. The four
 * properties marked ignore are neither read nor written by Moshi, so after decoding they keep
 * their Kotlin defaults.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameWallConfigurationData(
    @Json(name = "gWE") val enabled: Boolean,
    @Json(name = "sAb") val showAdBanner: Boolean?,
    @Json(name = "sAL") val showAdLabel: Boolean?,
    @Json(name = "o") val offers: List<GameWallOfferData>?,
    @Json(name = "a") val connectedApps: List<GameWallConnectedAppData>?,
    @Json(name = "l") val layoutSettings: List<LayoutConfiguration>?,
    @Json(name = "rE") val rewardEnabled: Boolean?,
    @Json(name = "rA") val rewardAmount: Int?,
    @Json(name = "rIH") val rewardInterval: Int?,
    @Json(name = "", ignore = true) val impressionUrl: String? = null,
    @Json(name = "", ignore = true) val boardingIconsSession: Int = 0,
    @Json(name = "", ignore = true) val boardingVideoUnitSession: Int = 0,
    @Json(name = "", ignore = true) val showVideoGallery: Boolean? = null
)
