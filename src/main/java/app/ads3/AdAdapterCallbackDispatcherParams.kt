/*
 * Builds callback parameters from an ad adapter. Only adapters that also implement
 * RtbBidderProvider and return bid data supply the revenue partner, creative id and campaign id;
 * the creative type comes from the request's last bidder.
 */
package app.ads3

import app.rtb.BidDataMap
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import ad.factory.adapter.RtbBidderProvider

data class AdCallbackDispatcherParams(
    @JvmField val revenuePartner: String? = null,
    @JvmField val kvtT: Double? = null,
    @JvmField val creativeId: String? = null,
    @JvmField val campaignId: String? = null,
    @JvmField val score: Double? = null,
    @JvmField val adjustedScoreFactor: Double? = null,
    @JvmField val revenue: String? = null,
    @JvmField val revenuePrecision: String? = null,
    @JvmField val creativeType: String? = null,
) {
    companion object {

        @JvmStatic
        fun fromAdAdapter(adAdapter: AdAdapter): AdCallbackDispatcherParams {
            // A non-RTB adapter, or one whose bid data is null, makes the three map lookups below
            // all null.
            val bidData = (adAdapter as? RtbBidderProvider)?.getBidData()

            val bidDataMap = bidData?.let { BidDataMap(it) }

            val revenuePartner = bidDataMap?.get("revenuePartner")
            val creativeId = bidDataMap?.get("creativeId")
            val campaignId = bidDataMap?.get("campaignId")

            // Any missing link yields null, so creativeType stays null unless the first bid
            // carries an ext.prebid type.
            val winningBidExtPrebidType =
                adAdapter.getAdRequest()?.lastBidder?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type

            val creativeType = winningBidExtPrebidType?.name

            // These five stay null on every path.
            val kvtT = null
            val score = null
            val adjustedScoreFactor = null
            val revenue = null
            val revenuePrecision = null

            return AdCallbackDispatcherParams(revenuePartner, kvtT, creativeId, campaignId, score, adjustedScoreFactor, revenue, revenuePrecision, creativeType)
        }
    }
}
