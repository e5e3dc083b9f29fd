package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixtenix.inventory.api.core.AdUnits
import java.util.MissingResourceException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * AdUnit data class represent single ad unit accompanied by it adConfig.
 */
@JsonClass(generateAdapter = true)
data class AdUnit(
    /**
     * Collection of possible [AdSelectorConfig]
     */
    @Json(name = "")
    val adSelectorConfigs: Map<String, AdSelectorConfig> = emptyMap(),
    /**
     * [DisplayStrategy] of a ad unit, it represents which strategy will
     * algorithm use when displaying a ad
     */
    @Json(name = "dS")
    val displayStrategy: DisplayStrategy = DisplayStrategy(),
    /**
     * Display name of an ad unit
     */
    @Json(name = "i")
    val displayName: String = "",
    /**
     * Time required for ad unit to attempt reload the same ad unit
     */
    @Json(name = "")
    val retryLoadInterval: Duration? = 2.minutes,
    /**
     * Flag indicating whether this ad unit cannot show ad label on load ads
     */
    @Json(name = "dAL")
    val disabledAdLabel: Boolean? = false,
    /**
     * Indicates whether this ad unit is allow to load on first session
     */
    @Json(name = "")
    val loadOnFirstSession: Boolean? = false,
    /**
     * Indicates whether the algorithm should attempt to reload
     * ad on first selection.
     */
    @Json(name = "")
    val enableFirstSelectionReload: Boolean? = false,
){
    fun toAdUnits(): AdUnits {
        return AdUnits.fromString(displayName) ?: throw MissingResourceException(
            "AdUnit with name $displayName could not be mapped to AdUnits enum item.",
            null,
            null
        )
    }
}
