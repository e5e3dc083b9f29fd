/*
 * Turns the parsed inventory JSON into the runtime ad setup: from the NavidadInventoryConfig it is
 * given, the class body builds adConfig once, when the object is constructed. Only ad units whose
 * display names AdUnits recognizes reach adConfig, and findAdUnit filters the same way, so the two
 * views agree. Durations become whole seconds, and selector, block and adapter settings are copied
 * into NavidAdConfig types.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixtenix.inventory.api.core.AdUnits
import kotlin.time.DurationUnit

/**
 * Only the two constructor properties take part in equals, hashCode, copy and the generated
 * adapter, because the properties declared in the class body are not constructor parameters.
 */
@JsonClass(generateAdapter = true)
data class InventoryConfig(

    @Json(name = "nAV")
    var navidadVersion: String? = null,

    @Json(name = "nAC")
    val navidadConfig: NavidadInventoryConfig = NavidadInventoryConfig()
) {

    /** Header-bidding auction URLs that RtbConfig reads; the code gives no JSON name, so it stays unread. */
    @Transient
    val navidadHeaderBiddingAuctionUrlList: List<String>? = null

    /** Realtime ad event URLs that RealtimeEventsService reads; the code gives no JSON name, so it stays unread. */
    @Transient
    val navidadAnalyticsUrlProviderList: List<String>? = null

    /**
     * Built once when the object is created, from navidadConfig, which is a val, so it cannot fall
     * out of step with it; copy() runs this initializer again for the new instance. Interval
     * example: a configRefreshInterval of 3600.seconds becomes 3600L, and 1.5 seconds becomes 1
     * because toLong rounds toward zero; a null interval stays null.
     */
    @Transient
    val adConfig: NavidAdConfig = NavidAdConfig.builder().apply {
        eidList = navidadConfig.eventTrackingEids
        configRefreshInterval = navidadConfig.configRefreshInterval?.toLong(DurationUnit.SECONDS)
        configRetryInterval = navidadConfig.configRetryInterval?.toLong(DurationUnit.SECONDS)
        unitConfigList =
            navidadConfig.filterKnownAdUnits().map { adUnit ->
                val config = adUnit.displayStrategy
                // Each display strategy needs refreshInterval, reloadInterval and maxCount set,
                // and each selector needs all four of its timeouts set. A null in any of them
                // throws NullPointerException and stops construction of the whole InventoryConfig.
                NavidAdConfig.AdUnitConfig(
                    adUnit.displayName,
                    adUnit.toAdUnits().type,
                    NavidAdConfig.DisplayStrategy(
                        config.name,
                        config.refreshInterval!!.toLong(DurationUnit.SECONDS).toInt(),
                        config.reloadInterval!!.toLong(DurationUnit.SECONDS).toInt(),
                        config.maxCount!!
                    ),
                    adUnit.adSelectorConfigs.map { selectorEntry ->
                        val selectorConfig = selectorEntry.value
                        // Each selector entry keeps its key both as the map key and inside
                        // SelectorConfig. Block items whose active is false are dropped. When
                        // blockConfiguration or its item list is null, BlockConfig gets null
                        // rather than an empty list.
                        selectorEntry.key to NavidAdConfig.SelectorConfig(
                            selectorEntry.key,
                            selectorConfig.selectorTimeout!!.toLong(DurationUnit.SECONDS).toInt(),
                            selectorConfig.adapterLoadTimeout!!.toLong(DurationUnit.SECONDS).toInt(),
                            selectorConfig.bannerReloadInterval!!.toLong(DurationUnit.SECONDS).toInt(),
                            selectorConfig.bannerRefreshInterval!!.toLong(DurationUnit.SECONDS).toInt(),
                            selectorConfig.getActiveConfigs().convertAdapterConfigs(),
                            selectorConfig.adStopConditions.map { condition -> condition.name },
                            NavidAdConfig.BlockConfig(
                                selectorConfig.blockConfiguration?.blockConfigurationItems?.filter { item -> item.active }
                                    ?.map { conf ->
                                        NavidAdConfig.BlockConfigItem(
                                            conf.mediationBlockId,
                                            conf.blockImplementationId,
                                            conf.adjustmentFactor,
                                            conf.getActiveAdapterConfigs().convertAdapterConfigs()
                                        )
                                    } as ArrayList<NavidAdConfig.BlockConfigItem>?
                            )
                        )
                    }.toMap(),
                    adUnit.disabledAdLabel ?: false
                )
            } as ArrayList<NavidAdConfig.AdUnitConfig>
    }.build()

    /**
     * Returns the first known ad unit whose toAdUnits() equals type, or null if none does. It
     * filters the list again on every call and does not use adConfig.
     */
    fun findAdUnit(type: AdUnits) =
        navidadConfig.filterKnownAdUnits().firstOrNull { it.toAdUnits() == type }

    /**
     * Copies the adapter settings field by field and converts the three timeouts to whole seconds.
     * A null timeout here stays null instead of throwing, unlike the selector timeouts.
     */
    private fun ArrayList<AdAdapterConfig>.convertAdapterConfigs() =
        map { adapterConfig ->
            NavidAdConfig.AdapterConfig(
                adapterConfig.sdkId,
                adapterConfig.adProviderId,
                adapterConfig.factoryImplementation,
                adapterConfig.ibaEnabled,
                adapterConfig.adapterLoadTimeout?.toLong(DurationUnit.SECONDS)?.toInt(),
                adapterConfig.bannerReloadTimeout?.toLong(DurationUnit.SECONDS)?.toInt(),
                adapterConfig.bannerRefreshTimeout?.toLong(DurationUnit.SECONDS)?.toInt(),
                adapterConfig.filterList,
                adapterConfig.placements,
                adapterConfig.payload,
                adapterConfig.score,
                adapterConfig.tailMediationAdjustmentFactor,
                adapterConfig.adjustmentFactor,
                adapterConfig.priceTarget,
                adapterConfig.dataSharingAllowed,
                adapterConfig.adapterType,
                adapterConfig.customAgeSettings
            )
        } as ArrayList<NavidAdConfig.AdapterConfig>
}
