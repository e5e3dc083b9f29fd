package app.ads.info

import app.legislation.AgeGateStatus

/**
 * The filter context (request.AdRequest) in the form the offline banner fills it: show count,
 * network name, ad unit id and age gate under their own names, which filterContext() hands to the
 * fields the filters read. Written from OfflineBannerAd.getAdInfo.
 */
class AdInfo : request.AdRequest() {
    var count: Int = 0
    var position: Int = 0
    var networkName: String? = null
    var displayState: Int = 0
    var type: Int = 0
    var isFilled: Boolean = false
    var isCached: Boolean = false
    var adUnitId: String? = null
    var serviceBundle: AgeGateStatus? = null

    override fun filterContext(): request.AdRequest {
        adapterId = adUnitId
        sdk = networkName
        loadCount = count
        serviceBundle?.let { ageGateStatus = it }
        return this
    }
}
