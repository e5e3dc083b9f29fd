/*
 * Converts RtbResponseBody.Ext to and from a JSON object with the keys debug, errors, prebid,
 * responsetimemillis and tmaxrequest. Nested objects go to the adapters Moshi resolves for the
 * Debug and Prebid types. errors is kept as a generic map, and responsetimemillis as a map from
 * string keys to integers. fromJson clears one mask bit for each key it sees, choosing the primary
 * constructor when all five keys appeared and the cached reflective defaults constructor
 * otherwise. tmaxrequest is the only key whose JSON null is rejected.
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
 * JSON adapter for [RtbResponseBody.Ext].
 */
public class RtbResponseBody_ExtJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.Ext>() {
    /**
     * The index order fixes the mask bits, from debug at 0x1 up to tmaxrequest at 0x10.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "debug",
            "errors",
            "prebid",
            "responsetimemillis",
            "tmaxrequest"
        )

    private val debugAdapter: JsonAdapter<RtbResponseBody.Ext.Debug> =
        moshi.adapter(
            RtbResponseBody.Ext.Debug::class.java,
            emptySet(),
            "debug"
        )

    private val errorsAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "errors"
        )

    /**
     * The prebid value uses the Prebid type nested under SeatBid.Bid.Ext rather than a type of its
     * own.
     */
    private val prebidAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid> =
        moshi.adapter(
            RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java,
            emptySet(),
            "prebid"
        )

    /**
     * The map's values are decoded as boxed Integer, so each entry's value is an integer.
     */
    private val responseTimeMillisAdapter: JsonAdapter<Map<String, Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Int::class.javaObjectType
            ),
            emptySet(),
            "responseTimeMillis"
        )

    /**
     * Built with Int::class.java, the primitive int class, which matches the primitive int that
     * the constructor lookup below expects for tMaxRequest.
     */
    private val tMaxRequestAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java,
            emptySet(), "tMaxRequest")

    @Volatile
    private var constructor: Constructor<RtbResponseBody.Ext>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): RtbResponseBody.Ext? {
        var parametersMask = -0x1
        var debug: RtbResponseBody.Ext.Debug? = null
        var errors: Map<String, Any>? = null
        var prebid: RtbResponseBody.SeatBid.Bid.Ext.Prebid? = null
        var responseTimeMillis: Map<String, Int>? = null
        // Starts at 0 rather than null, so the defaults constructor's primitive parameter always
        // gets a value. When the key is absent, its bit stays set and the passed 0 is replaced by
        // the declared default.
        var tMaxRequest: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    debug = debugAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x1.inv()
                }
                1 -> {
                    errors = errorsAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x2.inv()
                }
                2 -> {
                    prebid = prebidAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x4.inv()
                }
                3 -> {
                    responseTimeMillis = responseTimeMillisAdapter.fromJson(reader)
                    parametersMask = parametersMask and 0x8.inv()
                }
                4 -> {
                    tMaxRequest = tMaxRequestAdapter.fromJson(reader)

                    // A JSON null for tmaxrequest becomes the exception from Util.unexpectedNull,
                    // which names the property, the JSON key and the reader path; this also keeps
                    // the non-null assertion in the full branch from failing.
                    if (tMaxRequest == null) {
                        throw Util.unexpectedNull(
                            "tMaxRequest",
                            "tmaxrequest",
                            reader
                        )
                    }
                    parametersMask = parametersMask and 0x10.inv()
                }
                -1 -> {
                    // An unmatched name must be skipped explicitly, and then its value, because
                    // selectName leaves the name unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 means all five low bits are clear. For example, an object holding only
        // "tmaxrequest" leaves 0xFFFFFFEF, so the defaults constructor supplies debug, errors,
        // prebid and responseTimeMillis.
        return if (parametersMask == 0xFFFFFFE0.toInt()) {
            RtbResponseBody.Ext(
                debug = debug,
                errors = errors,
                prebid = prebid,
                responseTimeMillis = responseTimeMillis,
                tMaxRequest = tMaxRequest!!
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructor ?: RtbResponseBody.Ext::class.java.getDeclaredConstructor(
                RtbResponseBody.Ext.Debug::class.java,
                Map::class.java,
                RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java,
                Map::class.java,
                Int::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructor = it
            }
            // The arguments follow the looked-up signature: four values, tMaxRequest as an int,
            // the mask, then null for the marker parameter.
            localConstructor.newInstance(
                debug,
                errors,
                prebid,
                responseTimeMillis,
                tMaxRequest,
                parametersMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext?) {
        // Throws instead of writing null; wrapping this adapter with nullSafe() is how to allow
        // null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the same five keys that fromJson recognises, in the order of the options list.
        writer.beginObject()
        writer.name("debug")
        debugAdapter.toJson(writer, value.debug)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.name("prebid")
        prebidAdapter.toJson(writer, value.prebid)
        writer.name("responsetimemillis")
        responseTimeMillisAdapter.toJson(writer, value.responseTimeMillis)
        writer.name("tmaxrequest")
        tMaxRequestAdapter.toJson(writer, value.tMaxRequest)
        writer.endObject()
    }
    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbResponseBody.Ext)"
    }
}
