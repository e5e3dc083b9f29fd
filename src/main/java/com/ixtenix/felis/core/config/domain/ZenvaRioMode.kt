/*
 * Limits for one age group type: maximum purchase price, monthly spend and in-game minutes, plus a
 * list of game time rules.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRioMode(
    val ageGroupType : String,
    val maxIapPrice : Double,
    val maxMonthlyExpenditure : Double,
    val maxInGameTimeMinutes : Int,
    val gameTimeRules : List<GameTimeRule>
)
