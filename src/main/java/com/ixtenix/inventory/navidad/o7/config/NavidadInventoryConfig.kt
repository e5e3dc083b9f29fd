package com.ixtenix.inventory.navidad.o7.config

import app.util.p_2
import app.util.s_2
import com.ixtenix.inventory.api.core.AdUnits
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@s_2(generateAdapter = true)
data class NavidadInventoryConfig(

    @p_2(name = "")
    val eventTrackingEids: List<String> = listOf(),
    @p_2(name = "")
    val eventDataFieldEnabled: Boolean? = false,
    @p_2(name = "nFCRE")
    val nonFatalCrashReportingEnabled: Boolean? = false,
    @p_2(name = "")
    val configRefreshInterval: Duration? = 3600.seconds,
    @p_2(name = "")
    val configRetryInterval: Duration? = 60.seconds,
    @p_2(name = "aUs")
    val serializedConfigAdUnits: List<AdUnit> = listOf()
) {
    fun filterKnownAdUnits() =
        serializedConfigAdUnits.filter { o7Config -> AdUnits.findName(o7Config.displayName) != null }
}
