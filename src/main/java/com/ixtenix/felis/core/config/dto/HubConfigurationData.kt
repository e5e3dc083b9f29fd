/*
 * Pairs an optional welcome screen configuration with an optional untyped value, read from the
 * JSON keys wSC and hHC.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HubConfigurationData(
    @Json(name = "wSC")
    val welcomeScreenConfigurationData: WelcomeScreenConfigurationData?,
    @Json(name = "hHC")
    val hubHouseConfigurationData: Any?
)
