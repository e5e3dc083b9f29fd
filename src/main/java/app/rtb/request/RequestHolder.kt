package app.rtb.request

/**
 * Carries the bid request that each RtbRequestFiller fills in turn.
 */
class RequestHolder(val request: Any)
