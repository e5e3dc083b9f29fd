package app.rtb

/**
 * A bid's custom parameters (revenue partner, creative and campaign ids, as BidDataMap reads them),
 * typed as the external-bidding adapters hand them on.
 */
class BidParameters(bidData: BidData) : HashMap<String, Any>(BidDataMap(bidData))
