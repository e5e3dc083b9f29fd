/*
 * Handles the bids entry of a prebid cache, RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids,
 * which holds two nullable strings, cacheId and url. fromJson marks each key it reads by clearing
 * bit 0 or bit 1 of a mask. It uses the primary constructor only when both keys appear; otherwise
 * a reflected default-arguments constructor, cached after first use, receives the mask.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_Cache_BidsJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("cacheId", "url")

    /**
     * One nullable String adapter serves both keys.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "cacheId"
    )

    @Volatile
    private var cachedConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids {
        var cacheId: String? = null
        var url: String? = null
        // Each cleared bit marks a constructor parameter that was read from the JSON
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cacheId = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped by name and value, leaving the mask unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFFC means both bits are clear. An empty object {} leaves the mask at -1, so both
        // properties take their declared defaults rather than the nulls held in the locals.
        if (mask == 0xFFFFFFFC.toInt()) {
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids(
                cacheId = cacheId,
                url = url
            )
        } else {
            val localConstructor = cachedConstructor ?: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }

            // The mask tells the constructor which parameters to default, and the trailing null
            // fills the marker slot.
            val instance = localConstructor.newInstance(cacheId, url, mask, null)

            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids?) {
        // Only non-null values are accepted here. Writing a null requires wrapping this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cacheId")
        stringAdapter.toJson(writer, value.cacheId)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(71) { append("GeneratedJsonAdapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids)") }
    }
}
