package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonClass
import kotlin.time.Duration

/**
 * How an ad unit shows its ads: the strategy's name and its intervals. Written from [AdUnit] and
 * [InventoryConfig], which read these four values.
 */
@JsonClass(generateAdapter = true)
data class DisplayStrategy(
    val name: String = "",
    val refreshInterval: Duration? = Duration.ZERO,
    val reloadInterval: Duration? = Duration.ZERO,
    val maxCount: Int? = 0,
)
