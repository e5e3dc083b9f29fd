package app.ads.info

import app.legislation.AgeGateStatus

/**
 * The filter context (request.AdRequest) in the form the external adapters fill it: network, ad
 * unit id and age gate stand for the filters' sdk, adapterId and ageGateStatus; loadCount and
 * ibaState are the filters' own fields. Written from the external adapters' getAdInfo.
 */
class AdapterInfo : request.AdRequest() {
    var showCount: Int = 0
    var viewState: Int = 0
    var infoVersion: Int = 0
    var ibaApplied: Boolean = false
    var adaptive: Boolean = false

    var adNetwork: String?
        get() = sdk
        set(value) {
            sdk = value
        }

    var adUnitId: String?
        get() = adapterId
        set(value) {
            adapterId = value
        }

    var services: AgeGateStatus
        get() = ageGateStatus
        set(value) {
            ageGateStatus = value
        }
}
