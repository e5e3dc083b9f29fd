/*
 * Moshi adapter that reads and writes the Meta object, whose single JSON key adaptercode maps to
 * the adapterCode property. Reading fills a local and a bitmask of which properties were seen,
 * while writing always emits the key. The reflective default-argument constructor is looked up
 * only when the key is absent, and is then cached.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_MetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta>() {
    /**
     * selectName returns index 0 of these options for adaptercode and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adaptercode")

    private val adapterCodeAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "adapterCode")

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta {
        var adapterCode: String? = null
        // All bits start set. Clearing bit 0 marks adaptercode as read, so a full read leaves -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    adapterCode = this.adapterCodeAdapter.fromJson(reader)
                    // An explicit JSON null is rejected rather than stored.
                    if (adapterCode == null) {
                        throw Util.unexpectedNull("adapterCode", "adaptercode", reader)
                    }
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta(
                adapterCode as String
            )
        } else {
            // When the key is missing, the mask stays -1. Kotlin's synthetic default-argument
            // constructor, which takes the mask and a marker, then lets the class's own default
            // for adapterCode apply.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta>? =
                this.constructorRef
            constructorRef = localConstructor ?: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            return constructorRef!!.newInstance(adapterCode,mask0,null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adaptercode")
        this.adapterCodeAdapter.toJson(writer, value_.adapterCode)
        writer.endObject()
    }

    @Volatile
    private var constructorRef:
            Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta>? =
        null
}
