/*
 * Moshi adapter for the Video object, mapping the JSON keys duration and primary_category to its
 * duration and primaryCategory properties. fromJson collects values and a bitmask of seen keys in
 * one pass. It then builds the object directly, or through the cached default-argument constructor
 * when a key is missing. toJson writes both keys every time, including a null category.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_VideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video>() {
    /**
     * The option order fixes the indexes: 0 is duration and 1 is primary_category.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("duration", "primary_category")

    private val durationAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet<Annotation>(), "duration")

    private val primaryCategoryAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "primaryCategory")

    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video {
        // The 0 is only a placeholder. If duration never arrives, bit 0 stays set and the
        // constructor's default replaces it.
        var duration: Int = 0
        var primaryCategory: String? = null
        // Bit 0 tracks duration and bit 1 tracks primary_category. Starting from -1, clearing both
        // gives -4. If only duration is present, the mask is -2 and the reflective path is taken.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // duration is a primitive Int, so a JSON null fails here instead of becoming
                    // 0.
                    val _tmp = this.durationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("duration", "duration", reader)
                    duration = _tmp
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // A JSON null is accepted for the category and still counts as seen.
                    primaryCategory = this.primaryCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video(
                duration,
                primaryCategory
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localConstructor:
                    Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video>? =
                this.constructorRef
            constructorRef = localConstructor ?: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            // The trailing null fills the marker slot of the synthetic constructor.
            return constructorRef!!.newInstance(duration,primaryCategory,mask0,null)
        }
    }

    override
    fun toJson(writer: JsonWriter, value_: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video?) {
        // Nullable values must go through nullSafe(), which handles null before this method is
        // reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("duration")
        this.durationAdapter.toJson(writer, value_.duration)
        writer.name("primary_category")
        this.primaryCategoryAdapter.toJson(writer, value_.primaryCategory)
        writer.endObject()
    }

    @Volatile
    private var constructorRef:
            Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video>? =
        null
}
