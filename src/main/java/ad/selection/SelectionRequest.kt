/*
 * Carries one selection attempt's request, bidders and prices, together with timing marks filled
 * in as the ad moves through loading and display. The start, load, request and end times are
 * captured lazily. Each of those getters stamps the clock on first read and returns the same value
 * afterwards, with 0 meaning not yet stamped, so the order of first reads fixes the timeline. The
 * other timing fields are plain mutable values that callers set.
 */
package ad.selection

import com.ixtenix.inventory.api.core.AdUnits

import app.ads.request.AdRequest
import app.rtb.BidData
import app.rtb.BidDataMap

import kotlin.math.pow

class SelectionRequest(
    requestId: Long = -1L,
    @JvmField val request: AdRequest,
    @JvmField val attempt: Int,
    @JvmField val adUnits: AdUnits,
    @JvmField val bidders: List<BidData>?,
    @JvmField val isRtb: Boolean,
    @JvmField val extras: String?,
    // bid floor
    @JvmField val bidFloor: Double?,
    @JvmField val bidPrice: Double?,
    @JvmField val maxPrice: Double?
) {
    // a negative id is replaced by one derived from the current time
    @JvmField val requestId: Long = if (requestId < 0L) System.currentTimeMillis() % 10.0.pow(7.0).toLong() else requestId

    @JvmField val placement: String = request.selectorId

    /** The attempt's request, under the name the mediation blocks read it by. */
    val context: AdRequest get() = request

    var extraData: LinkedHashMap<*, *>? = null
    var items: ArrayList<Any> = arrayListOf()

    val requestTime: Long
        get() {
            if (requestTimeMs == 0L) {
                requestTimeMs = clock()
            }
            return requestTimeMs
        }

    var bidderPayload: Map<String, Any>? = null

    /**
     * Read only by the lazy time getters.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }
    @JvmField var backgroundTimeMs = 0L
    val loadTime: Long
        get() {
            if (loadTimeMs == 0L) {
                loadTimeMs = clock()
            }
            return loadTimeMs
        }

    @JvmField var lastTimeMs: Long? = null

    /** When a display controller first took the loaded ad out of its queue (0 until then). */
    @JvmField var retrievedAt = 0L
    private var loadTimeMs = 0L
    private var startTimeMs = 0L
    @JvmField var resumeTime = 0L
    private var endTimeMs = 0L
    var renderTimeMs = 0L
    var showTimeMs = 0L
    private var requestTimeMs = 0L

    val endTime: Long
        get() {
            if (endTimeMs == 0L) {
                endTimeMs = clock()
            }
            return endTimeMs
        }

    /**
     * Null for a null or empty bidder list, otherwise the final entry.
     */
    val lastBidder: BidData?
        get() {
            return if (!bidders.isNullOrEmpty()) bidders[bidders.lastIndex] else {
                null
            }
        }

    /**
     * Not stored separately: it reads the event state's timestamp.
     */
    val configId: Long
        get() {
            return request.eventState.timestamp
        }

    val startTime: Long
        get() {
            if (startTimeMs == 0L) {
                startTimeMs = clock()
            }
            return startTimeMs
        }


    /**
     * A null bid sets the payload to an empty map rather than null; if BidDataMap repeats a key,
     * toMap keeps the last value.
     */
    fun setBidderPayload(bidData: BidData?) {
        val pairs = bidData?.let { bid ->
            BidDataMap(bid).map { (key, value) -> key to (value as Any) }
        }
        bidderPayload = (pairs ?: emptyList()).toMap()
    }
}
