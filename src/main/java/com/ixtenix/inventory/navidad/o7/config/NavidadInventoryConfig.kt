/*
 * Holds the nested inventory settings and supplies defaults for any property the JSON leaves out,
 * such as a refresh interval of 3600 seconds and a retry interval of 60 seconds.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixtenix.inventory.api.core.AdUnits
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@JsonClass(generateAdapter = true)
data class NavidadInventoryConfig(

    @Json(name = "")
    val eventTrackingEids: List<String> = listOf(),
    @Json(name = "")
    val eventDataFieldEnabled: Boolean? = false,
    @Json(name = "nFCRE")
    val nonFatalCrashReportingEnabled: Boolean? = false,
    @Json(name = "")
    val configRefreshInterval: Duration? = 3600.seconds,
    @Json(name = "")
    val configRetryInterval: Duration? = 60.seconds,
    @Json(name = "aUs")
    val serializedConfigAdUnits: List<AdUnit> = listOf()
) {
    /**
     * Keeps only the ad units whose displayName AdUnits.findName resolves; InventoryConfig depends
     * on this filter for both adConfig and findAdUnit.
     */
    fun filterKnownAdUnits() =
        serializedConfigAdUnits.filter { o7Config -> AdUnits.findName(o7Config.displayName) != null }
}
