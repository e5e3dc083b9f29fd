/*
 * Holds one mode's age-group type, price and monthly spending caps, a game-time limit in minutes
 * and its rules; the last two map to blank JSON names.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRioModeData(
    @Json(name = "aGT") val ageGroupType: String,
    @Json(name = "mIP") val maxIapPrice: Double,
    @Json(name = "mME") val maxMonthlyExpenditure: Double,
    @Json(name = "") val maxInGameTimeMinutes: Int,
    @Json(name = "") val gameTimeRules: List<GameTimeRuleData>,
)
