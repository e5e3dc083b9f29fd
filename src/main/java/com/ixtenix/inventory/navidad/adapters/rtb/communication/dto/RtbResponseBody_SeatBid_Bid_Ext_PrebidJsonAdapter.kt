/*
 * Maps the prebid object of a bid extension to RtbResponseBody.SeatBid.Bid.Ext.Prebid, reading and
 * writing eight keys through Moshi adapters built once per instance. fromJson collects values in
 * any key order and rejects explicit nulls for cache, meta, type and video. It records each key it
 * sees by clearing one bit of a mask. When all eight keys are present it calls the primary
 * constructor; otherwise it uses a cached, reflected default-arguments constructor that takes the
 * mask. The JSON names client_load_trackers and aD correspond to the properties notificationUrls
 * and auctionData.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBody_SeatBid_Bid_Ext_PrebidJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid>() {
    /**
     * Indices 0–7 of this list are the selectName results that the when in fromJson switches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cache", "impressions", "meta", "targeting", "type", "video", "client_load_trackers", "aD")

    private val cacheAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache> = moshi.adapter(
        RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache::class.java,
        emptySet(), "cache"
    )

    /**
     * Serves both impressions and client_load_trackers, since both are nullable string lists.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(), "impressions"
    )

    private val metaAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta> = moshi.adapter(
        RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta::class.java,
        emptySet(), "meta"
    )

    /**
     * Values are typed Any, so Moshi's standard Object handling decides what they become: numbers
     * come back as Double, objects as maps and arrays as lists.
     */
    private val targetingAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Any::class.java
        ),
        emptySet(), "targeting"
    )

    private val typeAdapter: JsonAdapter<BidType> = moshi.adapter(
        BidType::class.java,
        emptySet(), "type"
    )

    private val videoAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video> = moshi.adapter(
        RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video::class.java,
        emptySet(), "video"
    )

    private val auctionDataAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "auctionData"
    )

    /**
     * Filled on the first object that lacks a key and reused afterwards. Being volatile, a stored
     * value is visible across threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid {
        var cache: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache? = null
        var impressions: List<String>? = null
        var meta: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta? = null
        var targeting: Map<String, Any>? = null
        var type: BidType? = null
        var video: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video? = null
        var clientLoadTrackers: List<String>? = null
        var auctionData: String? = null
        // Each cleared bit marks a constructor parameter that was read from the JSON
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A cache key that is present but null is an error. An absent cache key
                    // instead falls to the constructor default through the mask.
                    cache = cacheAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cache", "cache", reader
                    )
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    impressions = stringListAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    targeting = targetingAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "video",
                        "video",
                        reader
                    )
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    clientLoadTrackers = stringListAdapter.fromJson(reader)
                    // 0xFFFFFFBF clears bit 6. The next branch clears bit 7, which belongs to the
                    // last of the eight parameters.
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    auctionData = auctionDataAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                -1 -> {
                    // Unknown keys give -1. Their name and value are both skipped so parsing stays
                    // aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFF00 means bits 0–7 are all clear. Example: if impressions and aD are missing,
        // bits 1 and 7 stay set, so the mask is 0xFFFFFF82 and the reflected path runs.
        if (mask == 0xFFFFFF00.toInt()) {
            // The !! assertions hold because reaching this point means every key was read, and the
            // four non-null keys would already have thrown on null.
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid(
                cache = cache!!,
                impressions = impressions,
                meta = meta!!,
                targeting = targeting,
                type = type!!,
                video = video!!,
                notificationUrls = clientLoadTrackers,
                auctionData = auctionData
            )
        } else {
            // The argument order mirrors the primary constructor, using the erased List and Map
            // classes, followed by the Int mask and the DefaultConstructorMarker.
            val localConstructor = cachedConstructor ?: RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java.getDeclaredConstructor(
                RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache::class.java,
                List::class.java,
                RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta::class.java,
                Map::class.java,
                BidType::class.java,
                RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                cachedConstructor = it
            }

            // A required value that is absent, such as video, is passed as null with its bit still
            // set, so the constructor substitutes its default.
            val instance = localConstructor.newInstance(
                cache,
                impressions,
                meta,
                targeting,
                type,
                video,
                clientLoadTrackers,
                auctionData,
                mask,
                null
            )

            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid.Bid.Ext.Prebid?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cache")
        cacheAdapter.toJson(writer, value.cache)
        writer.name("impressions")
        stringListAdapter.toJson(writer, value.impressions)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("targeting")
        targetingAdapter.toJson(writer, value.targeting)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        // notificationUrls is written under client_load_trackers and auctionData under aD. These
        // are the names fromJson reads back.
        writer.name("client_load_trackers")
        stringListAdapter.toJson(writer, value.notificationUrls)
        writer.name("aD")
        auctionDataAdapter.toJson(writer, value.auctionData)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(60) { append("GeneratedJsonAdapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid)") }
    }
}
