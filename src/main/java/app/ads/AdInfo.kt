package app.ads

import app.ads3.IbaStatus
import app.legislation.AgeGateStatus

/**
 * The filter context (request.AdRequest) in the form the rewarded, native and splash external
 * adapters fill it: network name, ad unit id, IBA status and age gate under their own names, which
 * filterContext() hands to the fields the filters read. Written from those adapters' getAdInfo.
 */
class AdInfo : request.AdRequest() {
    var adFormat: Int = 0
    var adType: Int = 0
    var ibaSupported: Boolean = false
    var iba: IbaStatus? = IbaStatus.IBA_NOT_SET
    var ibaOn: Boolean = false
    var adNetworkName: String? = null
    var adUnitId: String? = null
    var serviceBundle: AgeGateStatus? = null
    var maxPrice: Int = 0
    var minPrice: Int = 0

    override fun filterContext(): request.AdRequest {
        adapterId = adUnitId
        sdk = adNetworkName
        ibaState = iba ?: IbaStatus.IBA_NOT_SET
        serviceBundle?.let { ageGateStatus = it }
        return this
    }
}
