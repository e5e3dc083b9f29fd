package app.bidding

import app.rtb.BidData
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Whether [adapter] may render this bid: the bidder's payload names the adapter's network among
 * its renderers.
 */
fun BidData.isBidderEligible(adapter: AdAdapter): Boolean =
    bidderPayload?.rendererIds?.contains(adapter.getNetworkName()) == true
