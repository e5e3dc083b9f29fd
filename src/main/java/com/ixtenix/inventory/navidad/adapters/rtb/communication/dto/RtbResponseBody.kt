/*
 * Models an OpenRTB bid response, with its Prebid-style extensions, as nested data classes that
 * Moshi decodes through generated adapters. Decoding runs from the body to its seat bids, then to
 * each bid, its ext and its prebid block, which holds the creative type, cache location, trackers
 * and video details. Fields absent from the JSON take the defaults shown, so a bare response
 * decodes to currency "USD", an empty id and no seat bids. The response's own ext is kept as a raw
 * map, and the typed Ext class describes the same block's shape.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * OpenRTB bid response, decoded by the generated adapters beside it.
 */
@Keep
@JsonClass(generateAdapter = true)
data class RtbResponseBody(
    @Json(name = "cur") val cur: String = "USD",
    @Json(name = "ext") val ext: Map<String, Any>? = null,
    @Json(name = "id") val id: String = "",
    @Json(name = "bidid") val bidId: String? = null,
    @Json(name = "seatbid") val seatBid: List<SeatBid> = emptyList(),
) {
    /**
     * Typed shape of the response extension. Its prebid field reuses the bid-level Prebid class,
     * and tMaxRequest is 0 when the exchange sends none.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Ext(
        @Json(name = "debug") val debug: Debug? = null,
        @Json(name = "errors") val errors: Map<String, Any>? = null,
        @Json(name = "prebid") val prebid: SeatBid.Bid.Ext.Prebid? = null,
        @Json(name = "responsetimemillis") val responseTimeMillis: Map<String, Int>? = null,
        @Json(name = "tmaxrequest") val tMaxRequest: Int = 0,
    ) {
        /**
         * Debug data echoed by the exchange. The HTTP calls stay an untyped map, while the
         * resolved request is decoded.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Debug(
            @Json(name = "httpcalls") val httpCalls: Map<String, Any?>? = null,
            @Json(name = "resolvedrequest") val resolvedRequest: ResolvedRequest? = null,
        ) {
            /**
             * The request as the exchange resolved it, built from the same Impression and User
             * types that requests use. Unlike RtbRequest, its scalars and lists default to 0, ""
             * or empty rather than null.
             */
            @Keep
            @JsonClass(generateAdapter = true)
            data class ResolvedRequest(
                @Json(name = "app") val app: Map<String, Any?>? = null,
                @Json(name = "at") val at: Int = 0,
                @Json(name = "device") val device: Map<String, Any?>? = null,
                @Json(name = "id") val id: String = "",
                @Json(name = "imp") val imp: List<Impression> = emptyList(),
                @Json(name = "regs") val regs: Map<String, Any?>? = null,
                @Json(name = "source") val source: Map<String, Any?>? = null,
                @Json(name = "test") val test: Int = 0,
                @Json(name = "tmax") val tMax: Int = 0,
                @Json(name = "user") val user: User? = null,
            )
        }
    }

    /**
     * One seat's bids. In bidType only the first bid counts: for example, if the first bid has no
     * prebid type and the second is VIDEO, the result is still MRAID, and an empty bid list also
     * gives MRAID.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class SeatBid(
        @Json(name = "bid") val bid: List<Bid> = emptyList(),
        @Json(name = "seat") val seat: String = "",
    ) {
        /** The creative kind of the first bid; MRAID when it names none. */
        val bidType: BidType
            get() = bid.firstOrNull()?.ext?.prebid?.type ?: BidType.MRAID

        /**
         * One bid. In OpenRTB, impId names the request impression it answers. A missing price,
         * width or height decodes to 0, so a 0.0 price may mean that none was sent.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Bid(
            @Json(name = "adm") val adm: String? = null,
            @Json(name = "adomain") val aDomain: List<String> = emptyList(),
            @Json(name = "crid") val crId: String? = null,
            @Json(name = "cid") val cId: String? = null,
            @Json(name = "exp") val expDuration: Int? = null,
            @Json(name = "ext") val ext: Ext? = null,
            @Json(name = "h") val height: Int = 0,
            @Json(name = "id") val id: String = "",
            @Json(name = "impid") val impId: String = "",
            @Json(name = "iurl") val iUrl: String? = null,
            @Json(name = "nurl") val nUrl: String? = null,
            @Json(name = "price") val price: Double = 0.0,
            @Json(name = "priceSlot") val priceSlot: String? = null,
            @Json(name = "w") val width: Int = 0,
            @Json(name = "api") val api: Int = 0,
        ) {
            /**
             * Bid extension. The origbidcpm and origbidcur keys carry, in Prebid Server responses,
             * the bid's price and currency before conversion; the currency defaults to USD when
             * absent.
             */
            @Keep
            @JsonClass(generateAdapter = true)
            data class Ext(
                @Json(name = "bidid") val bidId: String? = null,
                @Json(name = "bidtype") val bidType: Int = 0,
                @Json(name = "dspid") val dspId: Int = 0,
                @Json(name = "origbidcpm") val origBidCPM: Double? = null,
                @Json(name = "origbidcur") val origBidCur: String = "USD",
                @Json(name = "prebid") val prebid: Prebid? = null,
            ) {
                /**
                 * Prebid block of a bid. Its type is what SeatBid.bidType reads, and
                 * client_load_trackers and aD are decoded under the property names
                 * notificationUrls and auctionData.
                 */
                @Keep
                @JsonClass(generateAdapter = true)
                data class Prebid(
                    @Json(name = "cache") val cache: Cache? = null,
                    @Json(name = "impressions") val impressions: List<String>? = null,
                    @Json(name = "meta") val meta: Meta? = null,
                    @Json(name = "targeting") val targeting: Map<String, Any>? = null,
                    @Json(name = "type") val type: BidType? = null,
                    @Json(name = "video") val video: Video? = null,
                    @Json(name = "client_load_trackers") val notificationUrls: List<String>? = null,
                    @Json(name = "aD") val auctionData: String? = null,
                ) {
                    /**
                     * Where the bid's creative is cached, given as a key and a URL, with a nested
                     * cache id and URL.
                     */
                    @Keep
                    @JsonClass(generateAdapter = true)
                    data class Cache(
                        @Json(name = "bids") val bids: Bids? = null,
                        @Json(name = "key") val key: String? = null,
                        @Json(name = "url") val url: String? = null,
                    ) {
                        /**
                         * Cache id and URL for the cached bids; either may be null.
                         */
                        @Keep
                        @JsonClass(generateAdapter = true)
                        data class Bids(
                            @Json(name = "cacheId") val cacheId: String? = null,
                            @Json(name = "url") val url: String? = null,
                        )
                    }

                    /**
                     * The adapter code that produced the bid; it is empty when absent.
                     */
                    @Keep
                    @JsonClass(generateAdapter = true)
                    data class Meta(@Json(name = "adaptercode") val adapterCode: String = "")

                    /**
                     * Video details of a bid: a duration that is 0 when absent and an optional
                     * primary category.
                     */
                    @Keep
                    @JsonClass(generateAdapter = true)
                    data class Video(
                        @Json(name = "duration") val duration: Int = 0,
                        @Json(name = "primary_category") val primaryCategory: String? = null,
                    )
                }
            }
        }
    }
}
