/*
 * Holds a required unit type and ordered priority list plus an optional position limit, read from
 * uT, pP and mPs.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutConfiguration(
    @Json(name = "uT")
    val unitType: String,
    @Json(name = "pP")
    val priorityPlan: List<String>,
    @Json(name = "mPs")
    val maxPositions: Int?
)
