/*
 * Holds one BidderPayloadConverter that is built on first access and then reused.
 */
package ad.selection

val BIDDER_PAYLOAD_CONVERTER: Lazy<BidderPayloadConverter> = lazy { BidderPayloadConverter() }
