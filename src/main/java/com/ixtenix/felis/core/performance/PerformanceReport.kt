/*
 * Holds one load-time measurement with build and device details, serialized by Moshi under the
 * short JSON key annotated on each property.
 */
package com.ixtenix.felis.core.performance

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformanceReport(
    @field:Json(name = "a") val loadTimeMs: Float,
    @field:Json(name = "iFl") val isFirstLaunch: Boolean,
    @field:Json(name = "oV") val osVersion: String,
    @field:Json(name = "bN") val buildNumber: String,
    @field:Json(name = "bT") val buildType: String,
    @field:Json(name = "dM") val deviceModel: String,
)
