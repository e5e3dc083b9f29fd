/*
 * Converts a bid's JSON extension object to and from RtbResponseBody.SeatBid.Bid.Ext, using one
 * Moshi adapter per property type, each built once when the adapter is constructed. fromJson reads
 * keys in any order and records which of the six properties appeared by clearing bits in a mask.
 * If every key was seen, it calls the primary constructor directly. Otherwise it calls a reflected
 * default-arguments constructor, held in a volatile field shared by all calls, that receives the
 * mask and fills in the rest. toJson writes all six keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBody_SeatBid_Bid_ExtJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext>() {
    /**
     * The position of each name here is the index that selectName returns to the when in fromJson,
     * so reordering this list changes which branch reads which key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("bidid", "bidtype", "dspid", "origbidcpm", "origbidcur", "prebid")

    private val bidIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "bidId"
    )

    /**
     * Used for both bidtype and dspid. Because the type is a non-null Int, an explicit JSON null
     * for either key throws instead of being stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "bidType"
    )

    private val origBidCpmAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(), "origBidCPM"
    )

    /**
     * Declared non-null, so a JSON null under origbidcur is rejected in fromJson.
     */
    private val origBidCurAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "origBidCur"
    )

    private val prebidAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid?> = moshi.adapter(
        RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java,
        emptySet(), "prebid"
    )

    /**
     * Looked up on the first object that lacks a key. The field is volatile so that a constructor
     * stored by one thread is seen by others. Threads that race may each look it up, and any of
     * the results works.
     */
    @Volatile
    private var cachedConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext {
        var bidId: String? = null
        // Starts at 0 rather than null, so the !! in the direct path cannot fail. An absent key
        // leaves its mask bit set, and the constructor then uses the default.
        var bidType: Int? = 0
        var dspId: Int? = 0
        var origBidCpmDouble: Double? = null
        var originBidCur: String? = null
        var prebid: RtbResponseBody.SeatBid.Bid.Ext.Prebid? = null
        // Each cleared bit marks a constructor parameter that was read from the JSON
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bidId = bidIdAdapter.fromJson(reader)
                    // 0xFFFFFFFE clears bit 0, which belongs to the first constructor parameter.
                    // Each later branch clears the next bit, up to bit 5 for prebid. A repeated
                    // key overwrites the value and clears the same bit again.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    bidType =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("bidType", "bidtype", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    dspId =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dspId",
                            "dspid",
                            reader
                        )
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    origBidCpmDouble = origBidCpmAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    originBidCur =
                        origBidCurAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("origBidCur", "origbidcur", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    prebid = prebidAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                -1 -> {
                    // An unknown key gives -1. Both its name and its value must be consumed so
                    // that the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFC0 has bits 0–5 clear, so all six keys were read. Example: JSON with only bidid
        // and prebid gives -1 & 0xFFFFFFFE & 0xFFFFFFDF = 0xFFFFFFDE, which fails this test and
        // goes to the reflected constructor.
        if (mask == 0xFFFFFFC0.toInt()) {
            return RtbResponseBody.SeatBid.Bid.Ext(
                bidId = bidId,
                bidType = bidType!!,
                dspId = dspId!!,
                origBidCPM = origBidCpmDouble,
                origBidCur = originBidCur!!,
                prebid = prebid
            )
        } else {
            // The parameter types must match exactly: primitive int for the two Int properties and
            // a boxed Double for the CPM, followed by the Int mask and the
            // DefaultConstructorMarker that Kotlin adds for default arguments.
            val localConstructor = cachedConstructor
                ?: RtbResponseBody.SeatBid.Bid.Ext::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Double::class.javaObjectType,
                    String::class.java,
                    RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    cachedConstructor = it
                }

            // Each set bit in the mask makes the constructor use that parameter's default. Because
            // of this, a null originBidCur for an absent key is passed without error.
            val instance = localConstructor.newInstance(
                bidId,
                bidType,
                dspId,
                origBidCpmDouble,
                originBidCur,
                prebid,
                mask,
                null
            )

            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid.Bid.Ext?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("bidid")
        bidIdAdapter.toJson(writer, value.bidId)
        writer.name("bidtype")
        intAdapter.toJson(writer, value.bidType)
        writer.name("dspid")
        intAdapter.toJson(writer, value.dspId)
        writer.name("origbidcpm")
        origBidCpmAdapter.toJson(writer, value.origBidCPM)
        writer.name("origbidcur")
        origBidCurAdapter.toJson(writer, value.origBidCur)
        writer.name("prebid")
        prebidAdapter.toJson(writer, value.prebid)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(53) { append("GeneratedJsonAdapter(RtbResponseBody.SeatBid.Bid.Ext)") }
    }
}
