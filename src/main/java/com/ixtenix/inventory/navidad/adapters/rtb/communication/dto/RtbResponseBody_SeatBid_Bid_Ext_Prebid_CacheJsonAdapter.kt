/*
 * Reads and writes the cache part of a prebid extension as
 * RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache, with the keys bids, key and url, all nullable.
 * fromJson clears mask bits 0–2 as each key is read. If all three keys appear it uses the primary
 * constructor; otherwise a reflected default-arguments constructor, cached after its first lookup,
 * receives the mask so that absent properties get their defaults.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_CacheJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("bids", "key", "url")

    private val bidsAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids?> = moshi.adapter(
        RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java,
        emptySet(), "bids"
    )

    /**
     * Serves both key and url, which share the nullable String type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "key"
    )

    @Volatile
    private var cachedConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache {
        var bids: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids? = null
        var key: String? = null
        var url: String? = null
        // Each cleared bit marks a constructor parameter that was read from the JSON
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bids = bidsAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null is stored rather than
                    // the default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    key = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                -1 -> {
                    // An unknown key: its name and value are skipped so the loop can continue on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFF8 means bits 0–2 are clear. Example: if only url is given, the mask ends as -1
        // & 0xFFFFFFFB = 0xFFFFFFFB, which does not match, so bids and key take their defaults.
        if (mask == 0xFFFFFFF8.toInt()) {
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache(
                bids = bids,
                key = key,
                url = url
            )
        } else {
            // getDeclaredConstructor throws NoSuchMethodException if no constructor matches this
            // signature. A successful lookup is kept in the volatile field for later calls.
            val localConstructor = cachedConstructor ?: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache::class.java.getDeclaredConstructor(
                RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }

            // The trailing null fills the DefaultConstructorMarker slot.
            val instance = localConstructor.newInstance(bids, key, url, mask, null)

            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("bids")
        bidsAdapter.toJson(writer, value.bids)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(66) { append("GeneratedJsonAdapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache)") }
    }
}
