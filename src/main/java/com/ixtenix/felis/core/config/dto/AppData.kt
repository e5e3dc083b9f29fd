/*
 * Holds an installer package name and an optional certificate fingerprint, read from the JSON keys
 * "iPN" and "cF".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppData(
    @Json(name = "iPN") val installerPackageName: String,
    @Json(name = "cF") val certificateFingerprint: String?,
)
