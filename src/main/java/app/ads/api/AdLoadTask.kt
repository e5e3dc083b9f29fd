package app.ads.api

import app.ads.CreativeApi
import app.rtb.BidData

/**
 * A single load for request. Check isFinished before reading result, which is untyped.
 */
interface AdLoadTask {
    val request: CreativeApi

    val result: Any?

    val isFinished: Boolean

    /** The bid the network won its header-bidding auction with; null without one. */
    val bidData: BidData?

    fun reset()
}
