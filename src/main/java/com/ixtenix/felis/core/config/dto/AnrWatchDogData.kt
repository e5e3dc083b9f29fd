/*
 * Holds a watchdog threshold, an action code defaulting to 0 and optional trim-level filters, each
 * under a short JSON key.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnrWatchDogData(
    @Json(name = "t") val threshold: Long,
    @Json(name = "a") val action: Int = 0,
    @Json(name = "") val memoryTrimLevelFilters: List<Int>? = null,
)
