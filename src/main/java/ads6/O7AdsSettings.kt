/*
 * Holds mutable ad configuration flags and lists; every property is @Volatile, so a write on one
 * thread is seen by readers on others.
 */
package ads6

import app.ads.api.AdProvider

data class O7AdsSettings(
    @Volatile var isAdaptiveBannersEnabled: Boolean = false,
    @Volatile var isPaidUser: Boolean = false,
    @Volatile var isSmartBannerEnabled: Boolean = false,
    @Volatile var isAppQualityTrackingTestMode: Boolean = false,
    @Volatile var offlineBannerResources: List<Int>? = null,
    @Volatile var adProviderProxyFactories: List<AdProvider>? = null,
)
