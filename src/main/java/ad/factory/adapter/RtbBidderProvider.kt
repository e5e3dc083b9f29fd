package ad.factory.adapter

import app.rtb.BidData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/**
 * Implemented by ad adapters that provide RTB bid data.
 */
interface RtbBidderProvider {
    /**
     * Null when no bid data is available. Callers then leave bid-derived fields null.
     */
    fun getBidData(): BidData?
    fun getBidderPayloads(): Map<String, RtbBidderPayload>
}
