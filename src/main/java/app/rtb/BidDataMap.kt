package app.rtb

/**
 * The winning bid's tracking values by the keys the ad events read: the seat that won it
 * ("revenuePartner"), its creative ("creativeId") and campaign ("campaignId"). Absent values are
 * left out.
 */
class BidDataMap(bidData: BidData) : HashMap<String, String>() {
    init {
        bidData.responseBody?.seat?.takeIf { it.isNotEmpty() }?.let { put("revenuePartner", it) }
        bidData.creativeId?.let { put("creativeId", it) }
        bidData.responseBody?.bid?.firstOrNull()?.cId?.let { put("campaignId", it) }
    }
}
