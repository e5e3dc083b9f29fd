/*
 * Builds header-bidding ad adapters for banner, interstitial and rewarded slots from ad configs.
 * isMatchingFactory accepts a config only when its factory type is HB or HB_RENDERER and its
 * network name is in a fixed set. createAdapter reads the RTB payload, builds filters and an
 * impression tracker, writes the price target and data-sharing flag into the payload, and then
 * dispatches by ad type to a per-type builder. Each builder resolves an AdProvider and its loader
 * factory from the app's provider service and wraps them in an adapter. createAdapter then applies
 * the bid and floor prices to that adapter.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import app.ads.AdType
import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.SelectorConfig
import ads.presenter.AppServiceBundle
import app.bidding.ExternalBiddingBannerAdapter
import app.bidding.ExternalBiddingInterstitialAdapter
import app.bidding.ExternalBiddingRewardedAdapter
import em.AdFactoryType
import java.util.Objects
import app.rtb.RtbConfig
import app.ads.bidding.AdEventReporter
import app.adfilter.AdapterFilter
import renderer.ImpressionTracker
import core.AsyncRunner
import adapters.AbstractAdapterFactory
import adapters.AdLoadParams
import adapters.AdapterFilterFactory
import app.ads.api.AdLoadTask
import app.ads.api.AdLoaderFactory
import app.ads.api.AdProvider
import app.ads.api.BannerAdProviderProxy
import app.ads.api.FullpageAdProviderProxy
import adapters.external.create
import adapters.external.findProvider
import adapters.external.floorPrice
import adapters.external.toMap
import app.bidding.adType
import app.bidding.allProviders
import app.bidding.maxRequests
import app.bidding.networkName
import app.bidding.payload
import app.bidding.retries
import app.bidding.setDataSharingAllowed
import app.bidding.setPriceTarget

@Keep
class ExternalBiddingAdAdapterFactory(
    private val appServices: AppServiceBundle,
    private val filterFactory: AdapterFilterFactory
) : AbstractAdapterFactory() {

    // always null for HB adapters
    override fun getAdNetworkId(): String? {
        return null
    }

    /**
     * The same set is checked by both isMatchingFactory and createAdapter.
     */
    private val factoryImplementations: Set<AdFactoryType> = setOf(AdFactoryType.HB, AdFactoryType.HB_RENDERER)

    override fun getFactoryImplementations(): Set<AdFactoryType> {
        return factoryImplementations
    }

    /**
     * Network names are compared exactly, so a difference in case does not match.
     */
    private val migratedSdks: Set<String> by lazy {
        setOf(
            "Vungle",
            "SupersonicAds",
            "TaurusX",
            "BidMachine",
            "Pangle",
            "InMobi"
        )
    }

    /**
     * Both conditions must hold, so a null network name or a null factory type returns false.
     */
    override fun isMatchingFactory(networkName: String?, networkType: AdFactoryType?): Boolean {
        return factoryImplementations.contains(networkType) && migratedSdks.contains(networkName)
    }

    /**
     * Depending on adapter config, creates a tuple of (AdProvider, AdLoaderFactory)
     */
    private fun createProxyFactory(
        adType: AdType,
        adapterConfig: AdapterConfig
    ): Pair<AdProvider, AdLoaderFactory>? {
        // The provider is looked up by providerId, ad type and network name. If no provider is
        // found, the function returns null; otherwise it returns the provider paired with the
        // loader factory created from the placement, the ext map and the enabled flag.
        return appServices.adProviderService.findProvider(
            adapterConfig.providerId,
            adType,
            adapterConfig.networkName
        )?.let { adProvider ->
            adProvider.create(
                adapterConfig.placement, adapterConfig.ext.toMap(), adapterConfig.enabled
            ).let { adLoaderFactory ->
                Pair(adProvider, adLoaderFactory)
            }
        } ?: return null.also {
            Objects.toString(adType)
        }
    }

    private fun createRwInterstitialProxyFactory(
        adapterConfig: AdapterConfig
    ): Pair<AdProvider, AdLoaderFactory>? {
        // Unlike createProxyFactory, this lookup compares the provider's placement with the
        // config's providerId and requires the rewarded-interstitial system name.
        return appServices.adProviderService.allProviders.find { provider ->
            provider.name == AdAdapterType.REWARDED_INTERSTITIAL.systemName && provider.placement == adapterConfig.providerId
        }?.let { adProvider ->
            adProvider.create(
                adapterConfig.placement, adapterConfig.ext.toMap(), adapterConfig.enabled
            ).let { adLoaderFactory ->
                Pair(adProvider, adLoaderFactory)
            }
        } ?: return null.also {
            AdType.REWARDED.toString()
        }
    }

    /**
     * A price target is written only when the config has one, but the data-sharing flag is set to
     * true for every non-null config. The function returns null only when the config itself is
     * null.
     */
    private fun updateExternalParameters(adapterConfig: AdapterConfig?): Unit? {
        //handle price target
        adapterConfig?.priceTarget?.let { priceTarget ->
            adapterConfig.payload().setPriceTarget(priceTarget)
        }

        //handle data sharing allowed
        return adapterConfig?.run { payload().setDataSharingAllowed(true) }
    }

    override fun createAdapter(
        adType: AdType,
        taskExecutorService: AsyncRunner,
        adAdapterConfig: AdapterConfig,
        adSelectorConfig: SelectorConfig,
        params: AdLoadParams
    ): AdAdapter? {
        // A config without an RTB payload returns null before any filters or trackers are built.
        val adapterPayload: RtbAdapterPayload = adAdapterConfig.payload() ?: return null

        var adapter: AdAdapter? = null
        val filters = filterFactory.createFilters(adAdapterConfig)
        // The factory type comes from the config's factory implementation, not from its ad type.
        val factoryType = AdFactoryType.fromName(adAdapterConfig.type)
        val impressionTracker = ImpressionTracker(RtbConfig(), taskExecutorService)
        // This runs before any per-type builder is called.
        updateExternalParameters(adAdapterConfig)

        // Any factory type other than HB or HB_RENDERER leaves adapter null.
        if (factoryImplementations.contains(factoryType)) {
            // Ad types other than these three produce null, and apply runs only on a non-null
            // adapter.
            adapter = when (adType) {
                AdType.BANNER -> {
                    createBannerAdapter(
                        taskExecutorService,
                        adAdapterConfig,
                        adSelectorConfig,
                        filters,
                        adapterPayload,
                        impressionTracker
                    )
                }
                AdType.INTERSTITIAL -> {
                    createInterstitialAdapter(
                        taskExecutorService,
                        adAdapterConfig,
                        adSelectorConfig,
                        filters,
                        adapterPayload,
                        impressionTracker
                    )
                }
                AdType.REWARDED -> {
                    createRewardedAdapter(
                        taskExecutorService,
                        adAdapterConfig,
                        adSelectorConfig,
                        filters,
                        adapterPayload,
                        impressionTracker
                    )
                }
                else -> null
            }?.apply {
                setBidPrice(adAdapterConfig.bidPrice)
                setFloorPrice(adAdapterConfig.floorPrice)
            }
        }
        return adapter
    }

    /**
     * For the banner builder, config values take priority over selector values, with fallbacks of
     * timeout 0, retries 1 and maxRequests 1.
     */
    fun createBannerAdapter(
        taskExecutorService: AsyncRunner,
        adAdapterConfig: AdapterConfig,
        selectorConfig: SelectorConfig?,
        adapterFilters: List<AdapterFilter>,
        adapterPayload: RtbAdapterPayload,
        impTracker: ImpressionTracker
    ): AdAdapter? {

        // If no provider is found, no banner adapter is created. The loader factory is later cast
        // to both BannerAdProviderProxy and AdLoadTask, so it must implement both types or a
        // ClassCastException is thrown.
        val (provider, loaderFactory) = createProxyFactory(AdType.BANNER, adAdapterConfig)
            ?: return null

        // For example, a null config timeout with a selector timeout of 30 gives 30, and if both
        // are null the timeout is 0.
        return ExternalBiddingBannerAdapter(
            adAdapterConfig,
            provider.isEnabled,
            adAdapterConfig.timeout ?: selectorConfig?.timeout ?: 0,
            adAdapterConfig.retries ?: selectorConfig?.retries ?: 1,
            adAdapterConfig.maxRequests ?: selectorConfig?.maxRequests ?: 1,
            adapterFilters,
            appServices,
            taskExecutorService,
            AdEventReporter(appServices),
            loaderFactory as BannerAdProviderProxy,
            loaderFactory as AdLoadTask,
            adapterPayload,
            impTracker
        )
    }

    /**
     * Unlike the banner builder, this one falls back to a timeout of 1 and takes no retry or
     * request limits.
     */
    fun createInterstitialAdapter(
        taskExecutorService: AsyncRunner,
        adAdapterConfig: AdapterConfig,
        selectorConfig: SelectorConfig?,
        adapterFilters: List<AdapterFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: ImpressionTracker
    ): AdAdapter? {

        val (provider, loaderFactory) = createProxyFactory(AdType.INTERSTITIAL, adAdapterConfig)
            ?: return null

        return ExternalBiddingInterstitialAdapter(
            adAdapterConfig,
            provider.isEnabled,
            adAdapterConfig.timeout ?: selectorConfig?.timeout ?: 1,
            adapterFilters,
            appServices,
            taskExecutorService,
            AdEventReporter(appServices),
            loaderFactory as FullpageAdProviderProxy,
            loaderFactory as AdLoadTask,
            adapterPayload,
            impTracker
        )
    }

    /**
     * Rewarded-interstitial configs find their provider by name and placement, while all other
     * rewarded configs use the standard lookup.
     */
    fun createRewardedAdapter(
        taskExecutorService: AsyncRunner,
        adAdapterConfig: AdapterConfig,
        selectorConfig: SelectorConfig?,
        adapterFilters: List<AdapterFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: ImpressionTracker
    ): AdAdapter? {

        // The parentheses make the elvis return apply to whichever branch ran.
        val (provider, loaderFactory) = (if (adAdapterConfig.adType == AdAdapterType.REWARDED_INTERSTITIAL) {
            createRwInterstitialProxyFactory(adAdapterConfig)
        } else {
            createProxyFactory(AdType.REWARDED, adAdapterConfig)
        }) ?: return null

        return ExternalBiddingRewardedAdapter(
            adAdapterConfig,
            provider.isEnabled,
            adAdapterConfig.timeout ?: selectorConfig?.timeout ?: 1,
            adapterFilters,
            appServices,
            taskExecutorService,
            AdEventReporter(appServices),
            loaderFactory as FullpageAdProviderProxy,
            loaderFactory as AdLoadTask,
            adapterPayload,
            impTracker
        )
    }


}
