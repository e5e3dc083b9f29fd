package com.ixtenix.inventory.navidad.o7.config

import app.ads.AdType
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload

/**
 * The mediation's working form of the ads config, built by [InventoryConfig.adConfig] from the
 * served JSON. Written from its callers: names follow the selectors, factories and filters that
 * read it; times are whole seconds.
 */
class NavidAdConfig private constructor(
    @JvmField val eidList: List<String>,
    @JvmField val configRefreshInterval: Long?,
    @JvmField val configRetryInterval: Long?,
    @JvmField val adUnits: List<AdUnitConfig>,
) {
    class Builder {
        var eidList: List<String> = emptyList()
        var configRefreshInterval: Long? = null
        var configRetryInterval: Long? = null
        var unitConfigList: ArrayList<AdUnitConfig> = ArrayList()

        fun build() = NavidAdConfig(eidList, configRefreshInterval, configRetryInterval, unitConfigList)
    }

    class AdUnitConfig(
        @JvmField val id: String,
        @JvmField val adType: AdType,
        @JvmField val displayStrategy: DisplayStrategy,
        @JvmField val selectors: Map<String, SelectorConfig>,
        @JvmField val disabledAdLabel: Boolean,
    ) {
        val adSelectors: Map<String, SelectorConfig> get() = selectors

        /** A unit the config lists is enabled (the news units read it the same way). */
        @JvmField val enabled: Boolean = true
    }

    class DisplayStrategy(
        @JvmField val name: String?,
        @JvmField val refreshInterval: Int,
        @JvmField val reloadInterval: Int,
        @JvmField val maxCount: Int,
    ) {
        val delaySeconds: Long get() = reloadInterval.toLong()
        val maxDelay: Long get() = refreshInterval.toLong()
    }

    class SelectorConfig(
        @JvmField val id: String,
        @JvmField val selectorTimeout: Int,
        @JvmField val timeout: Int,
        @JvmField val displayTime: Int,
        @JvmField val refreshInterval: Int,
        @JvmField val adapters: ArrayList<AdapterConfig>,
        @JvmField val stopConditions: List<String>,
        @JvmField val blockConfig: BlockConfig,
    ) {
        /** The load timeout and reload time in seconds, under the names the external adapters' factory reads them. */
        @JvmField val priority: Int? = timeout
        @JvmField val maxAttempts: Int? = displayTime

        /** The defaults the offline banner's factory takes where its adapter config has none. */
        @JvmField val defaultWidth: Int = timeout
        @JvmField val defaultHeight: Int = displayTime
        @JvmField val defaultTimeout: Int = refreshInterval
    }

    class BlockConfig(@JvmField val items: ArrayList<BlockConfigItem>?)

    class BlockConfigItem(
        @JvmField val name: String,
        @JvmField val blockImplementationId: String,
        @JvmField val priceFloor: Double?,
        @JvmField val adapters: ArrayList<AdapterConfig>,
    )

    class AdapterConfig(
        @JvmField val sdkId: String,
        @JvmField val adProviderId: String,
        @JvmField val factoryImplementation: String,
        @JvmField val enabled: Boolean,
        @JvmField val timeout: Int?,
        @JvmField val displayTime: Int?,
        @JvmField val refreshInterval: Int?,
        @JvmField val filters: List<String>,
        @JvmField val placement: Map<String, String>?,
        @JvmField val ext: RtbAdapterPayload?,
        @JvmField val score: Double?,
        @JvmField val tailMediationAdjustmentFactor: Double?,
        @JvmField val adjustmentFactor: Double?,
        @JvmField val priceTarget: String?,
        @JvmField val dataSharingAllowed: Boolean,
        @JvmField val adAdapterType: AdAdapterType?,
        @JvmField val customSettings: Map<String, Map<String, String>>?,
    ) {
        /** The load timeout and reload time in seconds, under the names the external adapters' factory reads them. */
        @JvmField val priority: Int? = timeout
        @JvmField val maxAttempts: Int? = displayTime
        @JvmField val adNetworkName: String = sdkId
        @JvmField val name: String = sdkId
        @JvmField val providerId: String = adProviderId
        @JvmField val type: String = factoryImplementation
        @JvmField val active: Boolean = enabled
        @JvmField val expectedPrice: Double? = score
        val rtbAdapterPayload: RtbAdapterPayload? get() = ext

        /** The adapter's IBA flag (the config's iBA), as the external adapters read it. */
        val isAdaptive: Boolean get() = enabled

        /** The price an external adapter starts from: the config's score, 0 without one. */
        fun priceFloor(): Double = score ?: 0.0

        /** The provider and network under the names the offline banner's factory reads them. */
        @JvmField val adapterName: String = adProviderId
        @JvmField val unitId: String = sdkId

        /** Load timeout, refresh timeout and refresh interval, which the offline factory takes over the selector's. */
        @JvmField val widthOverride: Int? = timeout
        @JvmField val heightOverride: Int? = displayTime
        @JvmField val timeoutOverride: Int? = refreshInterval

        /** The offline banner's starting price: the same as the external adapters'. */
        fun bidPrice(): Double = priceFloor()

        /** The same start price (USD) and bid price, as the RTB adapter factory reads them. */
        fun getBidPriceUsd(): Double = priceFloor()
        @JvmField val bidPrice: Double? = score
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
