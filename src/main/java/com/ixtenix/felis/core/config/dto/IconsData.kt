/*
 * Holds a required flag under the JSON key chI and an optional icon name under iN.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconsData(
    @Json(name = "chI")
    val changeableIcons: Boolean,
    @Json(name = "iN")
    val iconName: String?
)
