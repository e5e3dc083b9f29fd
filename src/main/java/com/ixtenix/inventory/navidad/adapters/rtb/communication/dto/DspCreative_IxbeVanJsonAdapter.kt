/*
 * Moshi adapter for DspCreative.IxbeVan that maps the mraid, vast and options keys to its three
 * properties, delegating each to a Moshi adapter for the nested class. Reading records which keys
 * appeared in a bit mask. It then calls either the primary constructor or Kotlin's defaults
 * constructor, which is found by reflection once and cached.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class DspCreative_IxbeVanJsonAdapter(moshi: Moshi) : JsonAdapter<DspCreative.IxbeVan>() {
    private val readerOptions: JsonReader.Options = JsonReader.Options.of("mraid", "vast", "options")
    private val mraidAdapter: JsonAdapter<DspCreative.TalbeVio.Mraid?> = moshi.adapter(DspCreative.TalbeVio.Mraid::class.java, emptySet(), "mraid")
    private val vastAdapter: JsonAdapter<DspCreative.TalbeVio.Vast?> = moshi.adapter(DspCreative.TalbeVio.Vast::class.java, emptySet(), "vast")
    private val optionsAdapter: JsonAdapter<DspCreative.IxbeVan.Options?> = moshi.adapter(DspCreative.IxbeVan.Options::class.java, emptySet(), "options")

    @Volatile
    private var cachedConstructor: Constructor<DspCreative.IxbeVan>? = null

    override fun fromJson(reader: JsonReader): DspCreative.IxbeVan {
        reader.beginObject()
        var mraid: DspCreative.TalbeVio.Mraid? = null
        var vast: DspCreative.TalbeVio.Vast? = null
        var options: DspCreative.IxbeVan.Options? = null

        // All bits start set, and each key seen clears its own bit: mraid 1, vast 2, options 4,
        // even when the value is an explicit null.
        var mask = -1
        loop@ while (reader.hasNext()) {
            when (reader.selectName(readerOptions)) {
                0 -> {
                    mraid = mraidAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    vast = vastAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    options = optionsAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with the low three bits cleared, meaning every key was present, so no defaults
        // are needed.
        return if (mask == -8) {
            DspCreative.IxbeVan(mraid, vast, options)
        } else {
            // Set bits make Kotlin use the default for that parameter; for example, only vast
            // present gives mask -3, so mraid and options default to null. The trailing null fills
            // the DefaultConstructorMarker slot.
            val constructor: Constructor<DspCreative.IxbeVan> = this.cachedConstructor ?: DspCreative.IxbeVan::class.java.getDeclaredConstructor(DspCreative.TalbeVio.Mraid::class.java, DspCreative.TalbeVio.Vast::class.java, DspCreative.IxbeVan.Options::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
            constructor.newInstance(*arrayOf(mraid, vast, options, mask, null))
        }
    }

    override fun toJson(writer: JsonWriter, value: DspCreative.IxbeVan?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are always written, with null properties also passed to the nested
        // adapters.
        writer.beginObject()
        writer.name("mraid")
        mraidAdapter.toJson(writer, value.mraid)

        writer.name("vast")
        vastAdapter.toJson(writer, value.vast)

        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("DspCreative.IxbeVan").append(')')
    }
}
