/*
 * Keeps registered ad providers in one map per ad type, each keyed by a placement and name pair,
 * and serves lookups from them. registerProxy and getProxy both go through proxies, so an ad type
 * outside the nine listed throws UnsupportedOperationException on either path.
 */
package app.inventory.network

import app.ads.AdType
import app.ads.api.AdProvider

/**
 * Ad provider service that stores registered providers and provides methods for other ad
 * containers to access providers that are registered.
 *
 */
class AdapterRegistry : AdProviderService {

    /**
     * registerProxy builds keys as (placement, name), so getProxy finds a provider only when
     * sdkKey equals its placement and implementation equals its name.
     */
    private val bannerProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val interstitialProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val nativeProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val appOpenProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val mrecProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val videoProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val rewardedInterstitialProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val rewardedProxies = hashMapOf<Pair<String, String>, AdProvider>()
    private val offerwallProxies = hashMapOf<Pair<String, String>, AdProvider>()

    override fun getProxy(
        sdkKey: String,
        adTypes: AdType,
        implementation: String
    ): AdProvider? {
        val adTypeMap = proxies(adTypes)
        return adTypeMap[Pair(sdkKey, implementation)]
    }

    /**
     * Copies the values into a new list, so changing the result leaves the registry's map as it
     * was.
     */
    override fun getRewardedProxies(): ArrayList<AdProvider> {
        val adTypeRewardedMap = proxies(AdType.REWARDED)
        return ArrayList(adTypeRewardedMap.values)
    }

    /**
     * A second provider with the same type, placement and name replaces the first.
     */
    override fun registerProxy(adapterProxyProvider: AdProvider) {
        val key = Pair(adapterProxyProvider.placement, adapterProxyProvider.name)
        proxies(adapterProxyProvider.adType)[key] = adapterProxyProvider
    }

    /**
     * Returns the live map itself, so a write through it lands in the registry.
     */
    private fun proxies(adType: AdType): HashMap<Pair<String, String>, AdProvider> {
        return when (adType) {
            AdType.BANNER -> bannerProxies
            AdType.INTERSTITIAL -> interstitialProxies
            AdType.NATIVE -> nativeProxies
            AdType.APP_OPEN -> appOpenProxies
            AdType.MREC -> mrecProxies
            AdType.VIDEO -> videoProxies
            AdType.REWARDED_INTERSTITIAL -> rewardedInterstitialProxies
            AdType.REWARDED -> rewardedProxies
            AdType.OFFERWALL -> offerwallProxies
            else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.typeName}")
        }
    }
}
