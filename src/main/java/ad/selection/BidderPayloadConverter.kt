package ad.selection

/**
 * Converts bidder payloads for the RTB selectors; RtbDefaults holds the shared one. Written from that
 * one line, which only creates it: no caller asks it for anything yet.
 */
class BidderPayloadConverter
