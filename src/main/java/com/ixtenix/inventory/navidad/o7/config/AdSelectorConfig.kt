/*
 * Holds one ad selector's settings, decoded by a Moshi-generated adapter: the adapter configs, the
 * block configuration, the stop conditions and the timeouts, each with a default.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@JsonClass(generateAdapter = true)
data class AdSelectorConfig(
    @Json(name = "") val adAdapterConfig: List<AdAdapterConfig> = emptyList(),
    @Json(name = "bC") val blockConfiguration: BlockConfiguration? = null,
    @Json(name = "i") val displayName: String = "",
    @Json(name = "sCs") val adStopConditions: List<StopCondition> = emptyList(),
    @Json(name = "sTS") val selectorTimeout: Duration? = 300.seconds,
    @Json(name = "") val adapterLoadTimeout: Duration? = 10.seconds,
    @Json(name = "") val bannerReloadInterval: Duration? = 15.seconds,
    @Json(name = "bRFIS") val bannerRefreshInterval: Duration? = 20.seconds,

    @Transient
    val maxIteration: Long = 1,

    @Transient val maxStorageSize: Long = 1L,

    @Transient val waterfallPause: Duration? = 0.seconds,

    @Transient val adapterExtendedLoadTimeout: Duration? = 0.seconds,

    ) {
    /**
     * Builds a new mutable list of only the configs whose active flag is true, in their original
     * order; the list is empty when none are active, and changing it does not touch
     * adAdapterConfig.
     */
    fun getActiveConfigs(): ArrayList<AdAdapterConfig> {
        return ArrayList(adAdapterConfig.filter {
            it.active
        })
    }
}
