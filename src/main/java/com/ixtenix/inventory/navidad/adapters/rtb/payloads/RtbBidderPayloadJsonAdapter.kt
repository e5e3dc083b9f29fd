/*
 * Converts RtbBidderPayload to and from a three-key JSON object. fromJson reads the keys in any
 * order, skips unknown ones and records in a bit mask which of the three it saw. When all three
 * were seen, it calls the primary constructor. Otherwise it passes the mask to Kotlin's
 * default-argument constructor, which it finds once by reflection and caches. toJson writes all
 * three properties back under the same keys, in the order of the options table.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class RtbBidderPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RtbBidderPayload>() {
    /**
     * A name's position in this list is its branch number in fromJson, and it fixes the mask bit
     * that branch clears (1, 2 or 4).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("n", "", "iRC")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "networkId")

    private val listAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "rendererIds")

    /**
     * Values are read as Any, so nested JSON objects and arrays come back as maps and lists, and
     * numbers come back as Double.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
        Any::class.java), emptySet(), "interstitialRenderingControlMap")

    @Volatile
    private var constructorRef: Constructor<RtbBidderPayload>? = null

    /**
     * 38 is the exact length of the result: a 21-character prefix, the 16-character class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RtbBidderPayload").append(')')
    }

    public override fun fromJson(reader: JsonReader): RtbBidderPayload {
        reader.beginObject()

        var networkId: String? = null
        var rendererIds: List<String>? = null
        var interstitialRenderingControlMap: Map<String, Any?>? = null
        // Starts with every bit set; each of the three keys, when read, clears its bit 1, 2 or 4.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    networkId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    rendererIds = listAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    interstitialRenderingControlMap = mapAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // -8 means the low three bits are cleared, so all three keys appeared, even if some had
        // JSON null values.
        if (mask == -8) {
            // Every property was read, so no default values are needed.
            return RtbBidderPayload(networkId, rendererIds, interstitialRenderingControlMap)
        }

        // For example, a bidder object with only "n" leaves mask -2, so newInstance has Kotlin
        // default the other two properties to null. The constructor signature ends with the
        // primitive mask and Moshi's default-constructor marker, which is passed as null.
        val localConstructor: Constructor<RtbBidderPayload> = this.constructorRef ?:
        RtbBidderPayload::class.java.getDeclaredConstructor(String::class.java,
            List::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
            it }
        return localConstructor.newInstance(networkId, rendererIds, interstitialRenderingControlMap,
            mask, null)
    }

    /**
     * A null bidder throws instead of being written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: RtbBidderPayload?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("n")
        stringAdapter.toJson(writer, value_.networkId)
        writer.name("")
        listAdapter.toJson(writer, value_.rendererIds)
        writer.name("iRC")
        mapAdapter.toJson(writer, value_.interstitialRenderingControlMap)
        writer.endObject()
    }
}
