/*
 * Builds an ad adapter for one placement config. createAdapter derives the filters, writes the
 * price target and data-sharing flag into the config's ad settings, then picks a builder by ad
 * type. Nearly every builder goes through createProxyFactory, which looks up a provider by
 * provider id, ad type and network id and asks it for a loader; with no provider the result is
 * null. The loader is cast to the banner interface that adapter needs. Any adapter that is built
 * then gets the config's bid and floor prices.
 */
package adapters.external

import adapters.AbstractAdapterFactory
import adapters.AdLoadParams
import adapters.AdapterFilterFactory
import adapters.AdapterFilters
import ads.presenter.AppServiceBundle
import app.ads.AdType
import app.ads.api.ActivityBanner
import app.ads.api.ActivityLifecycleBanner
import app.ads.api.AdLoaderFactory
import app.ads.api.AdProvider
import app.ads.api.IxbeVanBanner
import app.ads.api.FrameBanner
import app.ads.api.LifecycleBanner
import app.ads.bidding.AdEventReporter
import app.ads.factory.AdFactoryType
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.SelectorConfig
import core.AsyncRunner

class NavidAdapterFactory(
    private val appServices: AppServiceBundle,
    private val filterFactory: AdapterFilterFactory
) : AbstractAdapterFactory() {

    private val factories = HashSet<AdFactoryType>()

    /**
     * Returns false for every placement id and provider, including nulls.
     */
    override fun isMatchingFactory(placementId: String?, provider: AdFactoryType?): Boolean = false

    override fun getFactoryImplementations(): Set<AdFactoryType> = factories

    override fun getAdNetworkId(): String? = null

    override fun createAdapter(
        adType: AdType,
        taskExecutorService: AsyncRunner,
        config: AdapterConfig,
        selectorConfig: SelectorConfig,
        adLoadParams: AdLoadParams
    ): AdAdapter? {
        val adapterFilters: List<AdapterFilters> = filterFactory.createFilters(config)
        // The price target is copied into the ad settings only when the config has one; a null
        // leaves the settings' existing value in place.
        config.priceTarget?.also {
            config.adSettings().priceTarget = it
        }
        // Set before the ad type is checked, so it is written even when no adapter ends up being
        // built.
        config.adSettings().dataSharingAllowed = true
        // The config's priority wins over the selector's in the builders below. For example,
        // config null and selector 3 gives 3.
        val configPriority = config.priority
        val selectorPriority = selectorConfig.priority

        return when (adType) {
            AdType.BANNER -> createBannerAdapter(taskExecutorService, config, selectorConfig, adapterFilters)
            AdType.INTERSTITIAL -> createInterstitialAdapter(taskExecutorService, config, selectorConfig, adapterFilters)
            AdType.REWARDED -> {
                // Rewarded-interstitial configs skip findProvider. They take the first registered
                // provider whose name equals that type's systemName and whose placement equals the
                // config's providerId. If none matches, the elvis below makes createAdapter return
                // null.
                val pair = (if (config.adAdapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
                    config.let { configEx ->
                        appServices.adProviderService.adProviders()
                            .firstOrNull { provider ->
                                provider.name == AdAdapterType.REWARDED_INTERSTITIAL.systemName &&
                                    provider.placement == configEx.providerId
                            }
                            ?.run {
                                val params = config.placement
                                val extras = config.ext.toMap()
                                this.let {
                                    Pair(it, it.create(params, extras, config.enabled))
                                }
                            }
                    }
                } else {
                    createProxyFactory(AdType.REWARDED, config)
                }) ?: return null

                // This comes from the provider, not from config.enabled, so an adapter can receive
                // two separate enabled values, as MREC, native and splash do.
                val enabled = pair.first.isEnabled()
                // The cast throws ClassCastException if the provider's loader does not implement
                // ActivityBanner; the same holds for the casts in the other branches.
                ExternalRewardedAdapter(
                    config,
                    enabled,
                    configPriority ?: selectorPriority,
                    adapterFilters,
                    appServices,
                    taskExecutorService,
                    AdEventReporter(appServices),
                    pair.second as ActivityBanner
                )
            }
            AdType.MREC -> {
                val pair = createProxyFactory(AdType.MREC, config) ?: return null

                val enabled = pair.first.isEnabled()
                MrecAdapter(
                    config.adUnitId,
                    config.providerId,
                    config.enabled,
                    enabled,
                    configPriority ?: selectorPriority,
                    adapterFilters,
                    appServices,
                    taskExecutorService,
                    AdEventReporter(appServices),
                    pair.second as FrameBanner,
                    config.bidValue()
                )
            }
            AdType.NATIVE -> {
                val pair = createProxyFactory(AdType.NATIVE, config) ?: return null

                val enabled = pair.first.isEnabled()
                ExternalNativeAdapter(
                    config.adUnitId,
                    config.providerId,
                    config.enabled,
                    enabled,
                    configPriority ?: selectorPriority,
                    adapterFilters,
                    appServices,
                    taskExecutorService,
                    AdEventReporter(appServices),
                    pair.second as LifecycleBanner,
                    config.bidValue()
                )
            }
            AdType.SPLASH -> {
                val pair = createProxyFactory(AdType.SPLASH, config) ?: return null

                val enabled = pair.first.isEnabled()
                // Unlike MREC and native, splash falls back to priority 1 when both the config and
                // the selector give none.
                ExternalSplashAdapter(
                    config.adUnitId,
                    config.providerId,
                    config.enabled,
                    enabled,
                    configPriority ?: selectorPriority ?: 1,
                    adapterFilters,
                    appServices,
                    taskExecutorService,
                    AdEventReporter(appServices),
                    pair.second as ActivityLifecycleBanner,
                    config.bidValue()
                )
            }
            // Dream bubble reuses the banner builder but passes its own type, so the provider is
            // looked up under DREAM_BUBBLE rather than BANNER.
            AdType.DREAM_BUBBLE -> {
                createBannerAdapter(taskExecutorService, config, selectorConfig, adapterFilters, AdType.DREAM_BUBBLE)
            }
            // Both news types reuse the interstitial builder under their own ad type, so each
            // needs a provider registered for that type.
            AdType.MANUAL_NEWS -> {
                createInterstitialAdapter(taskExecutorService, config, selectorConfig, adapterFilters, AdType.MANUAL_NEWS)
            }
            AdType.AUTO_NEWS -> {
                createInterstitialAdapter(taskExecutorService, config, selectorConfig, adapterFilters, AdType.AUTO_NEWS)
            }
            else -> null
        }?.apply {
            // Runs only on a non-null adapter and overwrites whatever prices the constructor set
            // with the config's values.
            bidPrice = config.bidPrice
            floorPrice = config.floorPrice
        }
    }

    /**
     * Returns null when findProvider finds nothing. Otherwise it pairs the provider with the
     * loader it creates from the placement, the ext entries as a map and the config's enabled
     * flag.
     */
    fun createProxyFactory(adType: AdType, config: AdapterConfig): Pair<AdProvider, AdLoaderFactory>? {
        val adProvider = appServices.adProviderService.findProvider(config.providerId, adType, config.networkId)

        return if (adProvider != null) {
            val placementParams = config.placement
            val extras = config.ext.toMap()

            Pair(adProvider, adProvider.create(placementParams, extras, config.enabled))
        } else {
            null
        }
    }

    fun createBannerAdapter(
        taskExecutorService: AsyncRunner,
        config: AdapterConfig,
        selectorConfig: SelectorConfig?,
        adapterFilters: List<AdapterFilters>,
        adType: AdType? = null
    ): BannerAdapter? {
        // When adType is null, the provider is looked up as a plain banner.
        val pair = createProxyFactory(adType ?: AdType.BANNER, config) ?: return null

        val enabled = pair.first.isEnabled()

        // Each setting falls back from config to selector to a fixed default. Priority defaults to
        // 0, while max attempts and refresh interval default to 1. For example, maxAttempts null
        // in the config and 3 in the selector gives 3; with no selector it gives 1.
        return BannerAdapter(
            config,
            enabled,
            config.priority ?: (selectorConfig?.priority ?: 0),
            config.maxAttempts ?: (selectorConfig?.maxAttempts ?: 1),
            config.refreshInterval ?: (selectorConfig?.refreshInterval ?: 1),
            adapterFilters,
            appServices,
            taskExecutorService,
            AdEventReporter(appServices),
            pair.second as IxbeVanBanner
        )
    }

    fun createInterstitialAdapter(
        taskExecutorService: AsyncRunner,
        config: AdapterConfig,
        selectorConfig: SelectorConfig?,
        adapterFilters: List<AdapterFilters>?,
        adType: AdType? = null
    ): InterstitialAdapter? {
        val pair = createProxyFactory(adType ?: AdType.INTERSTITIAL, config) ?: return null

        val enabled = pair.first.isEnabled()

        // Unlike the banner builder, there is no fixed default here, so the priority is null when
        // neither config nor selector sets one.
        return InterstitialAdapter(
            config,
            enabled,
            config.priority ?: selectorConfig?.priority,
            adapterFilters,
            appServices,
            taskExecutorService,
            AdEventReporter(appServices),
            pair.second as ActivityBanner
        )
    }

}
