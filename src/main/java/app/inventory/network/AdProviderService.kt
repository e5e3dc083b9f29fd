package app.inventory.network

import app.ads.AdType
import app.ads.api.AdProvider

/**
 * The registered ad providers, looked up by placement, ad type and name. Written from its
 * implementer, AdapterRegistry.
 */
interface AdProviderService {
    fun getProxy(sdkKey: String, adTypes: AdType, implementation: String): AdProvider?

    fun getRewardedProxies(): ArrayList<AdProvider>

    fun registerProxy(adapterProxyProvider: AdProvider)
}
