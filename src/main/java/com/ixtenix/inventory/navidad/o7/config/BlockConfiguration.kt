package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockConfiguration(
    @Json(name = "")
    val blockConfigurationItems: List<BlockConfigurationItem> = emptyList()
)
