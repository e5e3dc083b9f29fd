/*
 * Wraps a list of block items; @Transient keeps it out of JSON, so decoding leaves it empty.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockConfiguration(
    @Transient // blank name: stays unread
    val blockConfigurationItems: List<BlockConfigurationItem> = emptyList()
)
