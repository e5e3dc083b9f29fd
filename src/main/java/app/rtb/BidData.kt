package app.rtb

import app.model3.ResultCode
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/**
 * One bidder's answer to a header bidding request: the decoded seat bid, the payload of the bidder
 * that won it, and the tracking data that RtbNotifier and the renderer send.
 */
class BidData(
    @JvmField var responseBody: RtbResponseBody.SeatBid? = null,
    @JvmField var bidderPayload: RtbBidderPayload? = null,
) {
    @JvmField var price: Double? = responseBody?.bid?.firstOrNull()?.price
    @JvmField var creative: String? = responseBody?.bid?.firstOrNull()?.adm
    @JvmField var creativeId: String? = responseBody?.bid?.firstOrNull()?.crId
    @JvmField var bidId: String? = responseBody?.bid?.firstOrNull()?.ext?.bidId
    @JvmField var impressionUrls: List<String>? = responseBody?.bid?.firstOrNull()?.ext?.prebid?.impressions
    @JvmField var notificationUrls: List<String>? = responseBody?.bid?.firstOrNull()?.ext?.prebid?.notificationUrls
    @JvmField var additionalData: String? = responseBody?.bid?.firstOrNull()?.ext?.prebid?.auctionData
    @JvmField var advertiserName: String? = responseBody?.bid?.firstOrNull()?.aDomain?.firstOrNull()
    @JvmField var requestId: String? = null
    @JvmField var sourceId: String? = null
    @JvmField var requestHeaders: Map<String, String>? = null
    @JvmField var extras: Map<String, Any?>? = null
    @JvmField var error: ResultCode? = null
    /** Epoch milliseconds after which the bid may no longer be shown. */
    @JvmField var expiresAt: Long = Long.MAX_VALUE

    /** The seat bid under the name the Kotlin callers read it by. */
    val seatBid: RtbResponseBody.SeatBid?
        get() = responseBody

    /** The bidder payload under the name the header-bidding block reads it by. */
    val payload: RtbBidderPayload? get() = bidderPayload

    fun isExpired(): Boolean = expiresAt < System.currentTimeMillis()
}
