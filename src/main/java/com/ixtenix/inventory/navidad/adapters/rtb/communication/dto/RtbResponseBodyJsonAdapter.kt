/*
 * Converts an RtbResponseBody to and from a JSON object with the keys cur, ext, id, bidid and
 * seatbid. fromJson throws as soon as cur, id or seatbid holds a JSON null, and clears one mask
 * bit for each key it sees. It builds the object with the primary constructor only when all five
 * keys appeared; otherwise it uses the cached reflective defaults constructor. toJson writes the
 * five keys in the same order as the options list.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [RtbResponseBody].
 */
public class RtbResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody>() {

    /**
     * The selectName index doubles as the mask bit: cur is 0x1, ext 0x2, id 0x4, bidid 0x8 and
     * seatbid 0x10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cur",
        "ext",
        "id",
        "bidid",
        "seatbid",
    )

    /**
     * Reads both "cur" and "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "cur")

    private val extMapAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(
        Map::class.java, String::class.java, Any::class.java),
        emptySet(), "ext")

    /**
     * A separate String adapter, used only for "bidid"; unlike cur and id, fromJson accepts a null
     * from it.
     */
    private val bidIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "bidId")

    private val seatBidListAdapter: JsonAdapter<List<RtbResponseBody.SeatBid>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            RtbResponseBody.SeatBid::class.java
        ), emptySet(), "seatBid"
    )

    @Volatile
    private var constructor: Constructor<RtbResponseBody>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): RtbResponseBody? {
        reader.beginObject()
        var parametersMask = -0x1
        var id: String? = null
        var cur: String? = null
        var ext: Map<String, Any>? = null
        var bidId: String? = null
        var seatBid: List<RtbResponseBody.SeatBid>? = null

        /*
         * If required field is found in json we check it's null
         * and in case it is -> we throw unexpectedNull exception
         */
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cur = stringAdapter.fromJson(reader)
                    // A null value for a required key raises the exception built by
                    // Util.unexpectedNull, which names the Kotlin property, the JSON key and the
                    // reader path. Only a key that is present but null is caught here; an absent
                    // key is not.
                    if (cur == null) {
                        throw Util.unexpectedNull(
                            "cur",
                            "cur",
                            reader
                        )
                    }
                    parametersMask = parametersMask and 0x1.inv()
                }
                1 -> {
                    ext = extMapAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x2.inv()
                }
                2 -> {
                    id = stringAdapter.fromJson(reader)

                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader
                        )
                    }
                    parametersMask = parametersMask and 0x4.inv()
                }
                3 -> {
                    bidId = bidIdAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x8.inv()
                }
                4 -> {
                    seatBid = seatBidListAdapter.fromJson(reader)

                    if (seatBid == null) {
                        throw Util.unexpectedNull(
                            "seatBid",
                            "seatbid",
                            reader
                        )
                    }
                    parametersMask = parametersMask and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFE0 has exactly the low five bits clear. The casts hold here because every key
        // was present and the three required ones passed their null checks.
        return if (parametersMask == 0xFFFFFFE0.toInt()) {
            RtbResponseBody(
                cur = cur as String,
                ext = ext,
                id = id as String,
                bidId = bidId,
                seatBid = seatBid as List<RtbResponseBody.SeatBid>
            )
        } else {
            // Returns default object with where non-specified params are set to supported default
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructor ?: RtbResponseBody::class.java.getDeclaredConstructor(
                java.lang.String::class.java,
                Map::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.util.List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructor = it }
            // Absent keys, required ones included, arrive here as null with their bit still set,
            // and each set bit makes the defaults constructor use the declared default instead of
            // that null. For example, a body with only "id" and "seatbid" ends with the mask
            // 0xFFFFFFEB, which leaves cur, ext and bidid to their defaults.
            localConstructor.newInstance(
                cur,
                ext,
                id,
                bidId,
                seatBid,
                parametersMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody?) {
        // Throws on a null value; wrap this adapter with nullSafe() to allow nulls.
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Writes the keys in the same order as the options list.
        writer.beginObject()
        writer.name("cur")
        stringAdapter.toJson(writer, value.cur)
        writer.name("ext")
        extMapAdapter.toJson(writer, value.ext)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("bidid")
        bidIdAdapter.toJson(writer, value.bidId)
        writer.name("seatbid")
        seatBidListAdapter.toJson(writer, value.seatBid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBody)"
}
