package ad.selection

import adapters.AdAdapterFactory2
import adapters.AdNetworkFactory
import adapters.BlockMediationMaxPriceAdapter
import adapters.DynamicMediationAdapter
import adapters.HybridMediationAdapter
import adapters.RtbAdStorageRegistry
import adfactory.AdFactoryType
import ads.loading.BlockIteration
import ads.loading.FirstBlockProcessor
import ads.loading.HBBiddingMediationBlock
import ads.loading.LoadTimedProcessor
import ads.loading.MediationBlock
import ads.loading.TailMediationProcessor
import ads.tailmediation.AdProvider
import ads5.AdNetwork
import app.ads.queue.AdQueue
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.AdSelector
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import core.AsyncRunner
import selector.AdSelectorType

/**
 * The selection strategy of the ads config: one selector per selector config of an ad unit (by
 * its kind), the selector's stop conditions, and one provider per adapter. The header-bidding
 * storages of the units come from [storages]; the providers are made by [providerFactory].
 * Written from AdSelectionFactory, which builds it, and AdSelectorController, which runs it.
 */
class AdSelection(
    private val storages: RtbAdStorageRegistry,
    private val adNetworkFactory: AdNetworkFactory,
    private val providerFactory: AdAdapterFactory2,
) : AdSelectionStrategy {

    /**
     * The force-stop policy first, then the config's conditions in their order.
     */
    override fun createSources(selectorConfig: NavidAdConfig.SelectorConfig?): List<AdNetwork> {
        val codes = listOf(FORCE) + selectorConfig?.stopConditions.orEmpty().mapNotNull { name ->
            when (StopCondition.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }) {
                StopCondition.FINITE_ITERATION -> FINITE_ITERATION
                StopCondition.IBA_FILTER -> IBA_FILTER
                StopCondition.STORAGE_FULL -> STORAGE_FULL
                null -> null
            }
        }
        return codes.map { AdNetworkFactory.createAdNetwork(it, selectorConfig) }
    }

    /**
     * Selector configs of a kind this build has no selector for are left out.
     */
    override fun selectAds(unitConfig: NavidAdConfig.AdUnitConfig, units: AdUnits, asyncRunner: AsyncRunner): List<AdSelector> =
        unitConfig.selectors.values.mapNotNull { selectorConfig ->
            val type = AdSelectorType.entries.firstOrNull { it.id.equals(selectorConfig.id, ignoreCase = true) }
            val hbStorage = hbStorageOf(units)
            when (type) {
                AdSelectorType.DYNAMIC_MEDIATION_01 ->
                    DynamicMediationAdapter(hbStorage, asyncRunner, selectorConfig.selectorTimeout, storages.rtbNotificationHandler)
                AdSelectorType.HYBRID_MEDIATION_01 ->
                    HybridMediationAdapter(
                        selectorConfig.selectorTimeout, storages.rtbNotificationHandler, asyncRunner, RtbBidderResolver(),
                        hbStorage, preHbStorageOf(units)
                    )
                AdSelectorType.BLOCK_MEDIATION_MAX_PRICE_01 ->
                    BlockMediationMaxPriceAdapter(
                        selectorConfig.selectorTimeout, blocksOf(unitConfig, selectorConfig, units, asyncRunner),
                        storages.rtbNotificationHandler, asyncRunner, hbStorage, preHbStorageOf(units)
                    )
                else -> null
            }
        }

    /**
     * One provider per adapter, of the kind its config's factory implementation names: header
     * bidding loaders and renderers, every other adapter a plain one.
     */
    override fun selectAdUnits(
        selectorConfig: NavidAdConfig.SelectorConfig?,
        units: AdUnits,
        list: List<*>,
        asyncRunner: AsyncRunner,
    ): ArrayList<AdProvider> = providersOf(selectorConfig?.adapters.orEmpty(), units, list, asyncRunner)

    private fun providersOf(
        configs: List<NavidAdConfig.AdapterConfig>,
        units: AdUnits,
        list: List<*>,
        asyncRunner: AsyncRunner,
    ): ArrayList<AdProvider> {
        val providers = ArrayList<AdProvider>()
        list.filterIsInstance<AdAdapter>().forEach { adapter ->
            val config = configs.firstOrNull { it.adProviderId == adapter.getAdUnitId() }
            val type = when (AdFactoryType.fromValue(config?.factoryImplementation)) {
                AdFactoryType.HB_LOADER -> AdProvider.AdProviderType.hbLoader
                AdFactoryType.HB, AdFactoryType.HB_RENDERER -> AdProvider.AdProviderType.hbRenderer
                else -> AdProvider.AdProviderType.common
            }
            providerFactory.createAdapter(type, units, adapter, asyncRunner)?.let {
                it.networkBlockConfig = config
                providers.add(it)
            }
        }
        return providers
    }

    /**
     * One block per block config of the selector, in their order (which is each block's priority):
     * its adapters made from the block's adapter configs by the adapter source, one provider each.
     * The block's implementation id names its class; any other id (the config reads none) makes a
     * header-bidding block, the block that runs every kind of provider.
     */
    private fun blocksOf(
        unitConfig: NavidAdConfig.AdUnitConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        units: AdUnits,
        asyncRunner: AsyncRunner,
    ): List<MediationBlock> =
        selectorConfig.blockConfig.items.orEmpty().mapIndexed { priority, item ->
            @Suppress("UNCHECKED_CAST")
            val adapters = storages.adAdapterRegistry.createFallbackAdapters(item, unitConfig, selectorConfig, asyncRunner) as List<AdAdapter>
            val providers = providersOf(item.adapters, units, adapters, asyncRunner)
            val type = AdSelectorType.BLOCK_MEDIATION_MAX_PRICE_01
            val id = item.blockImplementationId
            when (id) {
                FirstBlockProcessor::class.simpleName ->
                    FirstBlockProcessor(id, item, priority, type, adapters, providers, BlockIteration.FIRST)
                LoadTimedProcessor::class.simpleName ->
                    LoadTimedProcessor(id, item, priority, type, adapters, providers, BlockIteration.FIRST)
                TailMediationProcessor::class.simpleName ->
                    TailMediationProcessor(id, item, priority, type, adapters, providers, BlockIteration.FIRST)
                else -> HBBiddingMediationBlock(id, item, priority, type, adapters, providers)
            }
        }

    private fun hbStorageOf(units: AdUnits): AdQueue = when (units) {
        AdUnits.DEFAULT_BANNER -> storages.defaultBannerRtbAdStorageController
        AdUnits.ADJUSTABLE_BANNER -> storages.adjustableBannerRtbAdStorageController
        AdUnits.TTFTV_MREC -> storages.ttftvMrecRtbAdStorageController
        AdUnits.DEFAULT_INTERSTITIAL -> storages.defaultInterstitialRtbAdStorageController
        AdUnits.DEFAULT_REWARDED -> storages.defaultRewardedRtbAdStorageController
        AdUnits.DEFAULT_NATIVE -> storages.defaultNativeRtbAdStorageController
        AdUnits.DEFAULT_SPLASH -> storages.defaultSplashRtbAdStorageController
        AdUnits.HOT_SPLASH -> storages.hotSplashRtbAdStorageController
        AdUnits.DEFAULT_DREAM_BUBBLE -> storages.defaultIxbeVanRtbAdStorageController
        AdUnits.DEFAULT_AUTO_NEWS -> storages.defaultZenmeViaRtbAdStorageController
        AdUnits.DEFAULT_MANUAL_NEWS -> storages.defaultTalbeVioRtbAdStorageController
        AdUnits.DEFAULT_GAME_WALL_GRID -> storages.defaultGameWallGridRtbAdStorageController
    }

    private fun preHbStorageOf(units: AdUnits): AdQueue? = when (units) {
        AdUnits.DEFAULT_BANNER -> storages.defaultBannerPreRtbAdStorageController
        AdUnits.DEFAULT_INTERSTITIAL -> storages.defaultInterstitialPreRtbAdStorageController
        AdUnits.DEFAULT_REWARDED -> storages.defaultRewardedPreRtbAdStorageController
        else -> null
    }

    private companion object {
        // AdNetworkFactory's codes (1-based): finite iteration, IBA filter, force stop, storage full.
        const val FINITE_ITERATION = 1
        const val IBA_FILTER = 2
        const val FORCE = 3
        const val STORAGE_FULL = 4
    }
}
