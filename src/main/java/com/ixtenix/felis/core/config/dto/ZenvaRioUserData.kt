/*
 * Pairs a player id, under a blank JSON name, with an age group under "uAG".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRioUserData(
    @Json(name = "") val gapiPlayerId: String,
    @Json(name = "uAG") val ageGroup: String,
)
